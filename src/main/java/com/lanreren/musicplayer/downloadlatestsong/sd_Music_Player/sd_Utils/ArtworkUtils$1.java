package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.bitmap;

/**
 * Glide target of the saved-artwork load: a loaded bitmap goes to onBitmapReady, a failed load
 * gives the error drawable as a bitmap to onBitmapFallback.
 */
public class ArtworkUtils$1 extends SimpleTarget<Bitmap> {
    public final bitmap listener;

    public ArtworkUtils$1(bitmap listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        listener.onBitmapReady(resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        listener.onBitmapFallback(sd_FileUtils.drawableToBitmap(errorDrawable));
    }
}
