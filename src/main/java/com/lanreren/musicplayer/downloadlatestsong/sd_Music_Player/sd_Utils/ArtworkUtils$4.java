package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils;

import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.palette;

/**
 * Passes the palette of the media store artwork to the palette listener, like ArtworkUtils$2.
 */
public class ArtworkUtils$4 extends ArtworkUtils$2 {
    public ArtworkUtils$4(palette listener) {
        super(listener);
    }
}
