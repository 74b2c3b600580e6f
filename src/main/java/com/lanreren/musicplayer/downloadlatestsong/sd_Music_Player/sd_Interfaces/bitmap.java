/*
 * Callback pair for artwork loads: onBitmapReady gets the loaded image, onBitmapFallback the
 * substitute after a failure.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces;

import android.graphics.Bitmap;

/**
 * Receives loaded artwork, or the fallback bitmap when loading fails.
 */
public interface bitmap {
    void onBitmapReady(Bitmap bitmap);

    void onBitmapFallback(Bitmap bitmap);
}
