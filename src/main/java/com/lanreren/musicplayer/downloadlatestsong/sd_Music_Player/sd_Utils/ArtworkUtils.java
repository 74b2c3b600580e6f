/*
 * Each nested class wraps one listener and forwards a Glide result to it. The targets hand the
 * bitmap to a bitmap listener, or on failure the error drawable turned into a bitmap. The palette
 * classes hand an already generated Palette to a palette listener. The album art variants add
 * nothing to the saved-artwork classes, so both load paths deliver the same way and differ only by
 * type.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.bitmap;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.palette;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_palette.Glide_PaletteBitmap;

/**
 * Glide targets and palette callbacks of sd_FileUtils.loadArtwork.
 */
public final class ArtworkUtils {
    /**
     * Glide target of the saved-artwork load: a loaded bitmap goes to onBitmapReady, a failed load
     * gives the error drawable as a bitmap to onBitmapFallback.
     */
    public static class SavedArtworkTarget extends SimpleTarget<Bitmap> {
        /**
         * Receives every result of this target; set once at construction.
         */
        public final bitmap listener;

        public SavedArtworkTarget(bitmap listener) {
            this.listener = listener;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            listener.onBitmapReady(resource);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // The fallback is whatever sd_FileUtils.drawableToBitmap makes of the error drawable
            // the request was given, so its look follows that error image.
            listener.onBitmapFallback(sd_FileUtils.drawableToBitmap(errorDrawable));
        }
    }

    /**
     * Passes the palette of the saved artwork to the palette listener.
     */
    public static class SavedArtworkPalette implements Glide_PaletteBitmap.CallBack {
        /**
         * Set once at construction; it gets each palette this callback is handed.
         */
        public final palette listener;

        public SavedArtworkPalette(palette listener) {
            this.listener = listener;
        }

        @Override
        public void onPaletteLoaded(Palette palette) {
            // Generation happens in Glide_PaletteBitmap.onResourceReady; this only forwards the
            // result.
            listener.onPaletteReady(palette);
        }
    }

    /**
     * Glide target of the media store artwork load; it delivers like SavedArtworkTarget.
     */
    public static class AlbumArtTarget extends SavedArtworkTarget {
        public AlbumArtTarget(bitmap listener) {
            // Only passes the listener up; all behaviour is inherited.
            super(listener);
        }
    }

    /**
     * Passes the palette of the media store artwork to the palette listener, like SavedArtworkPalette.
     */
    public static class AlbumArtPalette extends SavedArtworkPalette {
        public AlbumArtPalette(palette listener) {
            // Only passes the listener up; all behaviour is inherited.
            super(listener);
        }
    }
}
