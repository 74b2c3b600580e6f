/*
 * Single callback that receives the Palette generated from loaded artwork.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces;

import androidx.palette.graphics.Palette;

/**
 * Receives the colour palette of loaded artwork.
 */
public interface palette {
    void onPaletteReady(Palette palette);
}
