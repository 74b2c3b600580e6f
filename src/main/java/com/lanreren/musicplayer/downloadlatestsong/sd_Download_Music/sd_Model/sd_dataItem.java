/*
 * Plain data holder with public link, artist, summary and title fields; summary and title start
 * empty, link and artist start null.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model;

import org.json.JSONArray;

public class sd_dataItem {
    public String link;
    public String artist;
    public String summary = "";
    public String title = "";

    public sd_dataItem() {
        Boolean isDownload = false;
        new JSONArray();
    }
}
