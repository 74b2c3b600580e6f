package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils;

import androidx.palette.graphics.Palette;

import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.palette;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_palette.Glide_PaletteBitmap;

/**
 * Passes the palette of the saved artwork to the palette listener.
 */
public class ArtworkUtils$2 implements Glide_PaletteBitmap.CallBack {
    public final palette listener;

    public ArtworkUtils$2(palette listener) {
        this.listener = listener;
    }

    @Override
    public void onPaletteLoaded(Palette palette) {
        listener.onPaletteReady(palette);
    }
}
