package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces;

/**
 * Listener handed to updateAlbumArt, which reloads the artwork through it.
 */
public interface changeAlbumArt {
}
