/*
 * Rides along on a Glide bitmap request to compute a Palette. It never consumes the result, so the
 * request's target still receives the bitmap or the failure. A callback must be set before the
 * load finishes; without one the palette step is skipped.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_palette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener for the artwork at one address: when the bitmap arrives it generates the
 * bitmap's palette for the callback and lets the target receive the bitmap as usual.
 */
public class Glide_PaletteBitmap implements RequestListener<Object, Bitmap> {
    public final String url;
    public CallBack callback;

    public Glide_PaletteBitmap(String url) {
        this.url = url;
    }

    public static Glide_PaletteBitmap from(String url) {
        return new Glide_PaletteBitmap(url);
    }

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    @Override
    public boolean onException(Exception e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false lets Glide go on to the target's own failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        if (callback != null) {
            // Palette generation runs synchronously here, on whichever thread Glide calls the
            // listener on.
            callback.onPaletteLoaded(Palette.from(resource).generate());
        }
        // false lets the target still receive the bitmap; true would mark the result as handled
        // here.
        return false;
    }

    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }
}
