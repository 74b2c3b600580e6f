package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net;

import app.util.debug.log.DebugLog;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Mp3Bean;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_Config;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON search result whose item layout depends on source; an unrecognised source gives an
 * empty list.
 */
public final class sd_JsonClient$2 extends Callback {
    public final String source;
    public final sd_NetCallback callback;

    public sd_JsonClient$2(String s, sd_NetCallback netCallback) {
        this.source = s;
        this.callback = netCallback;
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException, JSONException {
        String s = response.body().string();
        // Strip the JSONP-style wrapping parentheses, if present.
        if (s.startsWith("(") && s.endsWith(")")) {
            s = s.substring(1, s.length() - 1);
        }
        List<sd_Mp3Bean> mp3Items = new ArrayList<>();
        JSONObject data = new JSONObject(s).getJSONObject("data");
        if (data != null) {
            // getString throws JSONException when nextPageToken is absent, which aborts the whole
            // parse.
            sd_Config.savePath = data.getString("nextPageToken");
            JSONArray items = data.getJSONArray("items");
            if (items != null && items.length() > 0) {
                if ("CCMix".equals(this.source)) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        sd_Mp3Bean mp3Bean = new sd_Mp3Bean();
                        // Order matters: "(Lyrics)" goes before bare parentheses are removed, and
                        // "Lyrics" before "Lyric", so no stray "s" is left.
                        String rawTitle = item.getString("title").replace("(Lyrics)", "").replace("Offical", "");
                        String partlyCleaned = rawTitle.replace("Video", "").replace("Audio", "");
                        mp3Bean.title = partlyCleaned.replace("(", "").replace(")", "").replace("Official", "").replace("Lyrics", "").replace("Lyric", "").replace("lyrics", "");
                        mp3Bean.artworkUrl = "";
                        String duration = item.getString("duration");
                        mp3Bean.durationText = duration;
                        mp3Bean.setDurationSeconds(sd_FileUtils.parseDuration(duration));
                        // This source fills only pageUrl; downloadUrl stays empty.
                        mp3Bean.downloadUrl = "";
                        mp3Bean.pageUrl = item.getString("url");
                        // Tracks whose parsed length is above 360 seconds are dropped from the
                        // list.
                        if (mp3Bean.durationSeconds <= 360) {
                            mp3Items.add(mp3Bean);
                        }
                    }
                } else if ("Jamendo".equals(this.source)) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        sd_Mp3Bean mp3Bean = new sd_Mp3Bean();
                        mp3Bean.title = item.getString("title");
                        mp3Bean.artworkUrl = item.getString("thumbnail");
                        // Joined as hour:minute:second, e.g. 0, 3 and 25 give "0:3:25"; no
                        // duration in seconds is set for this source.
                        mp3Bean.durationText = item.getJSONObject("duration").getString("hour") + ":" + item.getJSONObject("duration").getString("minute") + ":" + item.getJSONObject("duration").getString("second");
                        mp3Bean.downloadUrl = item.getString("audiodownload");
                        mp3Items.add(mp3Bean);
                    }
                } else if ("Archive".equals(this.source)) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        sd_Mp3Bean mp3Bean = new sd_Mp3Bean();
                        mp3Bean.title = item.getString("title");
                        mp3Bean.artworkUrl = item.getString("thumbnail");
                        mp3Bean.durationText = item.getString("duration");
                        String url = item.getString("url");
                        // The item URL is appended as is after the query prefix, with a fixed 128k
                        // quality.
                        StringBuilder prefix = DebugLog.startUrl("https://www.amoyshare.com/amoyshare-res/mp3?url=");
                        prefix.append(url);
                        prefix.append("&quality=128k");
                        mp3Bean.downloadUrl = prefix.toString();
                        mp3Items.add(mp3Bean);
                    }
                } else if ("4Shared".equals(this.source)) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        sd_Mp3Bean mp3Bean = new sd_Mp3Bean();
                        // The ".mp3" and ".m4a" extensions are stripped from file-name titles.
                        String rawTitle = item.getString("title").replace(".mp3", "");
                        mp3Bean.title = rawTitle.replace(".m4a", "");
                        mp3Bean.artworkUrl = item.getString("thumbnail");
                        mp3Bean.durationText = item.getString("duration");
                        mp3Bean.downloadUrl = DebugLog.startUrl("https://www.amoyshare.com/amoyshare-res/get-four-shared/link?url=").append(item.getString("url")).toString();
                        mp3Items.add(mp3Bean);
                    }
                }
            }
        }
        return mp3Items;
    }

    @Override
    public void onResponse(Object response, int id) {
        this.callback.onSuccess((List) response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        this.callback.onFailure(e);
    }
}
