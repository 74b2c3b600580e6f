package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils;

public class sd_Config {
    /**
     * Shared mutable static; holds an empty string until something assigns it.
     */
    public static String savePath = "";
}
