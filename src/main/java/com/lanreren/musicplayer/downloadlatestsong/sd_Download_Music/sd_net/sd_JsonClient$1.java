package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Mp3Bean;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * Callback that turns an HTML results page into a list of sd_Mp3Bean and passes it to the wrapped
 * sd_NetCallback.
 */
public final class sd_JsonClient$1 extends Callback {
    public final sd_NetCallback callback;

    public sd_JsonClient$1(sd_NetCallback netCallback) {
        super();
        this.callback = netCallback;
    }

    @Override
    public void onResponse(Object response, int id) {
        // The list returned by parseNetworkResponse arrives here, so this cast holds.
        callback.onSuccess((List) response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        callback.onFailure(e);
    }

    // Scrapes the playlist entries out of the returned HTML page.
    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException {
        String body = response.body().string();
        Parser parser = Parser.htmlParser();
        Document document = parser.parseInput(body, "");
        // Each li is one track; no matching rows gives an empty list, not an error.
        Elements rows = document.select("ul.playlist li");
        List<sd_Mp3Bean> mp3Items = new ArrayList<sd_Mp3Bean>();
        for (int i = 0; i < rows.size(); i++) {
            Element element = (Element) rows.get(i);
            sd_Mp3Bean mp3Bean = new sd_Mp3Bean();
            // A missing sub-element gives empty text rather than null.
            mp3Bean.title = element.select("div.playlist-name span.playlist-name-title a em").text();
            mp3Bean.artworkUrl = "";
            mp3Bean.artist = element.select("div.playlist-name span.playlist-name-artist a").text();
            mp3Bean.durationText = element.select("div.playlist-right span.playlist-duration").text();
            mp3Bean.setDurationSeconds(sd_FileUtils.parseDuration(mp3Bean.durationText));
            Elements playButtons = element.select("div.playlist-btn a.playlist-play");
            String downloadUrl = "";
            // The first play button that has data-url wins; if none has it, the URL stays empty.
            Iterator<Element> it = playButtons.iterator();
            while (true) {
                if (!it.hasNext()) {
                    downloadUrl = "";
                    break;
                }
                Element button = it.next();
                if (button.hasAttr("data-url")) {
                    downloadUrl = button.attr("data-url");
                    break;
                }
            }
            mp3Bean.downloadUrl = downloadUrl;
            mp3Items.add(mp3Bean);
        }
        return mp3Items;
    }
}
