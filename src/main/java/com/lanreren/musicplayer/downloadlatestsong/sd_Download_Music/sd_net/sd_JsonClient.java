/*
 * Sends the searches of the music-finder API and parses their answers. Each request URL is built
 * on sd_Config.apiHost with every user value passed through Uri.encode and sent with OkHttpUtils;
 * each Callback turns the body into a list in parseNetworkResponse and forwards it to the wrapped
 * sd_NetCallback from onResponse, or the exception from onError. The HTML page yields one page of
 * sd_Mp3Bean items, while the JSON search reads a per-source item layout and writes the next page
 * token into the shared sd_Config.savePath, which sd_HomeFragment reads when it asks for more.
 * AudioListCallback turns one track's format list into sd_Audio entries.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net;

import android.net.Uri;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Audio;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Mp3Bean;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_Config;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import app.util.debug.log.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * Requests of the music-finder API. The results page is parsed by ResultsPageCallback, the JSON
 * search of one source by SourceSearchCallback.
 */
public class sd_JsonClient {

    public static void searchPage(String query, sd_NetCallback callback) {
        // Uri.encode percent-escapes the query, e.g. "a b" becomes "a%20b", so spaces or & in it
        // cannot split the URL.
        String url = sd_Config.apiHost + "/free-mp3-finder/page?q=" + Uri.encode(query);
        // execute sends the request with the callback, whose parseNetworkResponse builds the list
        // that is later handed to onResponse.
        OkHttpUtils.get().url(url).build().execute(new ResultsPageCallback(callback));
    }

    public static void searchSource(String source, String query, String pageToken, sd_NetCallback callback) {
        String url = sd_Config.apiHost + "/free-mp3-finder/search?source=" + Uri.encode(source)
                + "&q=" + Uri.encode(query) + "&pageToken=" + Uri.encode(pageToken);
        OkHttpUtils.get().url(url).build().execute(new SourceSearchCallback(source, callback));
    }

    /**
     * Callback that turns an HTML results page into a list of sd_Mp3Bean and passes it to the wrapped
     * sd_NetCallback.
     */
    public static final class ResultsPageCallback extends Callback {
        /**
         * The app-side callback that receives either the parsed list or the request's exception.
         */
        public final sd_NetCallback callback;

        public ResultsPageCallback(sd_NetCallback netCallback) {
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
            // A failure passes on the exception itself, with no partial list.
            callback.onFailure(e);
        }

        // Scrapes the playlist entries out of the returned HTML page.
        @Override
        public Object parseNetworkResponse(Response response, int id) throws IOException {
            // string() reads the whole body into memory and can be consumed only once per
            // response.
            String body = response.body().string();
            Parser parser = Parser.htmlParser();
            // The empty base URI leaves links unresolved, so attr returns data-url exactly as
            // written in the page.
            Document document = parser.parseInput(body, "");
            // Each li is one track; no matching rows gives an empty list, not an error.
            Elements rows = document.select("ul.playlist li");
            List<sd_Mp3Bean> mp3Items = new ArrayList<sd_Mp3Bean>();
            for (int i = 0; i < rows.size(); i++) {
                Element element = (Element) rows.get(i);
                sd_Mp3Bean mp3Bean = new sd_Mp3Bean();
                // A missing sub-element gives empty text rather than null.
                mp3Bean.title = element.select("div.playlist-name span.playlist-name-title a em").text();
                // The page has no artwork, so the field is set empty rather than left null.
                mp3Bean.artworkUrl = "";
                mp3Bean.artist = element.select("div.playlist-name span.playlist-name-artist a").text();
                mp3Bean.durationText = element.select("div.playlist-right span.playlist-duration").text();
                mp3Bean.setDurationSeconds(sd_FileUtils.parseDuration(mp3Bean.durationText));
                // A row can hold several play buttons; only one carrying a data-url attribute
                // supplies the address.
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
                // Rows are added in page order, including rows whose title or URL came out empty.
                mp3Items.add(mp3Bean);
            }
            return mp3Items;
        }
    }

    /**
     * Parses a JSON search result whose item layout depends on source; an unrecognised source gives an
     * empty list.
     */
    public static final class SourceSearchCallback extends Callback {
        /**
         * Chooses the item layout in parseNetworkResponse; compared with equals, so the name must
         * match exactly, case included.
         */
        public final String source;
        public final sd_NetCallback callback;

        public SourceSearchCallback(String s, sd_NetCallback netCallback) {
            this.source = s;
            this.callback = netCallback;
        }

        @Override
        public Object parseNetworkResponse(Response response, int id) throws IOException, JSONException {
            String s = response.body().string();
            // Strip the JSONP-style wrapping parentheses, if present.
            if (s.startsWith("(") && s.endsWith(")")) {
                // e.g. a body "({...})" becomes "{...}"; a body without both parentheses is parsed
                // as it is.
                s = s.substring(1, s.length() - 1);
            }
            List<sd_Mp3Bean> mp3Items = new ArrayList<>();
            // A body without a "data" object throws JSONException, so no list is returned.
            JSONObject data = new JSONObject(s).getJSONObject("data");
            if (data != null) {
                // getString throws JSONException when nextPageToken is absent, which aborts the whole
                // parse.
                sd_Config.savePath = data.getString("nextPageToken");
                // An empty items array skips every branch and returns an empty list, though the
                // token above is already stored.
                JSONArray items = data.getJSONArray("items");
                if (items != null && items.length() > 0) {
                    if ("CCMix".equals(this.source)) {
                        for (int i = 0; i < items.length(); i++) {
                            // Every CCMix item must carry title, duration and url; a missing one
                            // throws and ends the whole parse.
                            JSONObject item = items.getJSONObject(i);
                            sd_Mp3Bean mp3Bean = new sd_Mp3Bean();
                            // Order matters: "(Lyrics)" goes before bare parentheses are removed, and
                            // "Lyrics" before "Lyric", so no stray "s" is left.
                            String rawTitle = item.getString("title").replace("(Lyrics)", "").replace("Offical", "");
                            String partlyCleaned = rawTitle.replace("Video", "").replace("Audio", "");
                            // e.g. "Song (Official Video)" loses "Video" above, then the
                            // parentheses and "Official" here, ending as "Song" followed by two
                            // spaces, since the result is not trimmed.
                            mp3Bean.title = partlyCleaned.replace("(", "").replace(")", "").replace("Official", "").replace("Lyrics", "").replace("Lyric", "").replace("lyrics", "");
                            mp3Bean.artworkUrl = "";
                            // Kept as text for display and also converted to seconds for the
                            // length check below.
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
                            // Every Jamendo item must carry title, thumbnail, a duration object
                            // with hour, minute and second, and audiodownload.
                            JSONObject item = items.getJSONObject(i);
                            sd_Mp3Bean mp3Bean = new sd_Mp3Bean();
                            mp3Bean.title = item.getString("title");
                            mp3Bean.artworkUrl = item.getString("thumbnail");
                            // Joined as hour:minute:second, e.g. 0, 3 and 25 give "0:3:25"; no
                            // duration in seconds is set for this source.
                            mp3Bean.durationText = item.getJSONObject("duration").getString("hour") + ":" + item.getJSONObject("duration").getString("minute") + ":" + item.getJSONObject("duration").getString("second");
                            // The item's own download address is used directly as the audio URL.
                            mp3Bean.downloadUrl = item.getString("audiodownload");
                            mp3Items.add(mp3Bean);
                        }
                    } else if ("Archive".equals(this.source)) {
                        for (int i = 0; i < items.length(); i++) {
                            // Every Archive item must carry title, thumbnail, duration and url.
                            JSONObject item = items.getJSONObject(i);
                            sd_Mp3Bean mp3Bean = new sd_Mp3Bean();
                            mp3Bean.title = item.getString("title");
                            mp3Bean.artworkUrl = item.getString("thumbnail");
                            mp3Bean.durationText = item.getString("duration");
                            // The item URL becomes a query parameter of the fixed conversion
                            // address built below.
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
                            // e.g. "track.mp3" becomes "track"; the extension is removed wherever
                            // it occurs in the title, not only at the end.
                            mp3Bean.title = rawTitle.replace(".m4a", "");
                            mp3Bean.artworkUrl = item.getString("thumbnail");
                            mp3Bean.durationText = item.getString("duration");
                            // Same prefix-and-append scheme as Archive, but with no quality
                            // parameter.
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
            // The cast holds because parseNetworkResponse always returns a List.
            this.callback.onSuccess((List) response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            this.callback.onFailure(e);
        }
    }

    /**
     * Parses the audio formats offered for one track into sd_Audio entries.
     */
    public static final class AudioListCallback extends Callback {
        public final sd_NetCallback callback;

        public AudioListCallback(sd_NetCallback netCallback) {
            this.callback = netCallback;
        }

        @Override
        public Object parseNetworkResponse(Response response, int id) throws IOException, JSONException {
            // The whole body is read and parsed as one JSON object; a missing "data" or "audios"
            // throws JSONException.
            JSONObject root = new JSONObject(response.body().string());
            List<sd_Audio> audioItems = new ArrayList<>();
            JSONArray audios = root.getJSONObject("data").getJSONArray("audios");
            // Entries come out in the order the server lists them, one sd_Audio each.
            for (int i = 0; audios != null && i < audios.length(); i++) {
                sd_Audio audio = new sd_Audio();
                // Fields are used crosswise: album holds the extension, artworkUrl the format note,
                // url the display label, and setTitle gets the link.
                audio.album = audios.getJSONObject(i).getString("ext");
                audios.getJSONObject(i).getString("fileSize");
                // formatNote is required: getString throws JSONException when it is missing, as
                // with ext and url.
                audio.artworkUrl = audios.getJSONObject(i).getString("formatNote");
                // m4a links are used as given; others get the conversion host prefix and ask for 320k
                // instead of 192k.
                if ("m4a".equalsIgnoreCase(audio.album)) {
                    audio.setTitle(audios.getJSONObject(i).getString("url"));
                } else {
                    StringBuilder urlBuilder = DebugLog.startUrl("https://ffmpeg.amoyshare.com");
                    // Only the exact "&quality=192k" text is rewritten; a URL asking for any other
                    // quality keeps it.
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
            // The same List cast as in the other callbacks.
            this.callback.onSuccess((List) response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Request errors are passed through to onFailure unchanged.
            this.callback.onFailure(e);
        }
    }
}
