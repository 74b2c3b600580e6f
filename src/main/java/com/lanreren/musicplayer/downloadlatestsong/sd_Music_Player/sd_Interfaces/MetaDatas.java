package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces;

/**
 * Marks a screen that shows the playing song's metadata.
 */
public interface MetaDatas {
}
