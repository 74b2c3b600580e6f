/*
 * Holds one MediaPlayer for the app: getInstance creates the holder on its first call, and the
 * constructor creates the player.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.services;

import android.media.MediaPlayer;

public class MediaPlayerSingleton {
    public static MediaPlayerSingleton mMediaPlayerSingleton;
    public MediaPlayer mediaPlayer;

    public static MediaPlayerSingleton getInstance() {
        if (mMediaPlayerSingleton == null) {
            mMediaPlayerSingleton = new MediaPlayerSingleton();
        }
        return mMediaPlayerSingleton;
    }

    /**
     * The constructor is public, so each holder built outside getInstance gets its own separate
     * MediaPlayer.
     */
    public MediaPlayerSingleton() {
        mediaPlayer = new MediaPlayer();
    }
}
