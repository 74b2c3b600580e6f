package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils;

public class sd_Config {
    /**
     * Shared mutable static; holds an empty string until something assigns it.
     */
    public static String savePath = "";

    /**
     * Scheme and host of the music-finder API; the system property sd.api.host points it
     * elsewhere, such as at a server on this machine.
     */
    public static String apiHost = System.getProperty("sd.api.host", "https://backparse.amoyshare.com");
}
