/*
 * Plain data holder for one audio result: public album, artwork URL, title and url fields, with
 * one getter and one setter.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model;

public class sd_Audio {
    public String album;
    public String artworkUrl;

    public String title;
    public String url;

    public String getUrl() {
        return this.url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
