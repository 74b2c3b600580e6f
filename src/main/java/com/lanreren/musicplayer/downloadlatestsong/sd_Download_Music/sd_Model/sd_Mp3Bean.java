/*
 * Plain holder filled field by field by the parsers in sd_JsonClient; which fields are set depends
 * on the source, e.g. only CCMix results carry a pageUrl.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model;

/**
 * One online search result.
 */
public class sd_Mp3Bean {
    public String title;
    public String artist;
    public String artworkUrl;
    public String durationText;
    public int durationSeconds;
    /** Direct audio address; empty when the formats have to be fetched from pageUrl. */
    public String downloadUrl;
    public String pageUrl;

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }
}
