/*
 * Holds one playlist's media store id, its name and how many songs it has.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Model;

/**
 * One media store playlist with the number of its songs.
 */
public class sd_Playlist {
    public long id;
    public String name;
    public int songCount;
}
