package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net;

import android.net.Uri;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_Config;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Requests of the music-finder API. The results page is parsed by sd_JsonClient$1, the JSON
 * search of one source by sd_JsonClient$2.
 */
public class sd_JsonClient {

    public static void searchPage(String query, sd_NetCallback callback) {
        String url = sd_Config.apiHost + "/free-mp3-finder/page?q=" + Uri.encode(query);
        OkHttpUtils.get().url(url).build().execute(new sd_JsonClient$1(callback));
    }

    public static void searchSource(String source, String query, String pageToken, sd_NetCallback callback) {
        String url = sd_Config.apiHost + "/free-mp3-finder/search?source=" + Uri.encode(source)
                + "&q=" + Uri.encode(query) + "&pageToken=" + Uri.encode(pageToken);
        OkHttpUtils.get().url(url).build().execute(new sd_JsonClient$2(source, callback));
    }
}
