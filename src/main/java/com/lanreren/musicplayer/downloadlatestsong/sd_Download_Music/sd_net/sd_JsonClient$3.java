package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net;

import app.util.debug.log.DebugLog;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Audio;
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
 * Parses the audio formats offered for one track into sd_Audio entries.
 */
public final class sd_JsonClient$3 extends Callback {
    public final sd_NetCallback callback;

    public sd_JsonClient$3(sd_NetCallback netCallback) {
        this.callback = netCallback;
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException, JSONException {
        JSONObject root = new JSONObject(response.body().string());
        List<sd_Audio> audioItems = new ArrayList<>();
        JSONArray audios = root.getJSONObject("data").getJSONArray("audios");
        for (int i = 0; audios != null && i < audios.length(); i++) {
            sd_Audio audio = new sd_Audio();
            // Fields are used crosswise: album holds the extension, artworkUrl the format note,
            // url the display label, and setTitle gets the link.
            audio.album = audios.getJSONObject(i).getString("ext");
            audios.getJSONObject(i).getString("fileSize");
            audio.artworkUrl = audios.getJSONObject(i).getString("formatNote");
            // m4a links are used as given; others get the conversion host prefix and ask for 320k
            // instead of 192k.
            if ("m4a".equalsIgnoreCase(audio.album)) {
                audio.setTitle(audios.getJSONObject(i).getString("url"));
            } else {
                StringBuilder urlBuilder = DebugLog.startUrl("https://ffmpeg.amoyshare.com");
                urlBuilder.append(audios.getJSONObject(i).getString("url").replace("&quality=192k", "&quality=320k"));
                audio.setTitle(urlBuilder.toString());
            }
            // For example, extension "mp3" with note "192k" gives "mp3  320kbps".
            audio.url = audio.album + "  " + audio.artworkUrl.replace("192k", "320k").replace("k", "kbps");
            audioItems.add(audio);
        }
        return audioItems;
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
