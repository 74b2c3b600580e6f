package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils;

import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.bitmap;

/**
 * Glide target of the media store artwork load; it delivers like ArtworkUtils$1.
 */
public class ArtworkUtils$3 extends ArtworkUtils$1 {
    public ArtworkUtils$3(bitmap listener) {
        super(listener);
    }
}
