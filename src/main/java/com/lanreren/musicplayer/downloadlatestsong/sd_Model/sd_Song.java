/*
 * Plain holder of one song's media store ids, byte size, text tags, file path and ready-made
 * duration text.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Model;

/**
 * One song of the device's media store.
 */
public class sd_Song {
    public long id;
    public long albumId;
    public long size;
    public String title;
    public String artist;
    public String album;
    public String path;
    /** "MM:SS" text. */
    public String duration;
}
