// Stand-in for the music-finder API server that the app's search talks to (not reachable here).
// A plain HTTP server on 127.0.0.1 and an ephemeral port, answering from catalogue.tsv beside
// this file: the HTML results page (/free-mp3-finder/page?q=), the JSON search of one source
// (/free-mp3-finder/search?source=&q=&pageToken=, PAGE_SIZE items a page) and the formats of one
// track (/free-mp3-finder/detail?url=). Matching is on title or artist, ignoring case.
package musicfinder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicFinderServer {
    public static final int PAGE_SIZE = 10;
    public final List<String[]> tracks = new ArrayList<>();
    public final HttpServer server;

    public MusicFinderServer(String cataloguePath) throws IOException {
        for (String line : Files.readAllLines(Paths.get(cataloguePath), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                tracks.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Address of one track's audio: /audio/<catalogue index>.<ext>. */
    public String audioUrl(int index, String ext) {
        return url() + "/audio/" + index + "." + ext;
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String body;
        String type = "application/json";
        int status = 200;
        try {
            switch (uri.getPath()) {
                case "/free-mp3-finder/page":
                    body = page(query.get("q"));
                    type = "text/html";
                    break;
                case "/free-mp3-finder/search":
                    body = search(query.get("source"), query.get("q"), query.get("pageToken"));
                    break;
                case "/free-mp3-finder/detail":
                    body = detail(query.get("url"));
                    break;
                default:
                    status = 404;
                    body = "not found";
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** Catalogue indexes of the source's tracks whose title or artist contains the query. */
    List<Integer> matches(String source, String q) {
        String needle = q == null ? "" : q.toLowerCase(Locale.ROOT);
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            String[] t = tracks.get(i);
            if (t[0].equals(source) && (t[1].toLowerCase(Locale.ROOT).contains(needle)
                    || t[2].toLowerCase(Locale.ROOT).contains(needle))) {
                found.add(i);
            }
        }
        return found;
    }

    String page(String q) {
        StringBuilder html = new StringBuilder("<html><body><ul class=\"playlist\">");
        for (int i : matches("Page", q)) {
            String[] t = tracks.get(i);
            html.append("<li><div class=\"playlist-name\"><span class=\"playlist-name-title\"><a><em>")
                    .append(escape(t[1])).append("</em></a></span><span class=\"playlist-name-artist\"><a>")
                    .append(escape(t[2])).append("</a></span></div><div class=\"playlist-right\"><span class=\"playlist-duration\">")
                    .append(t[3]).append("</span></div><div class=\"playlist-btn\"><a class=\"playlist-play\" data-url=\"")
                    .append(audioUrl(i, "mp3")).append("\"></a></div></li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    String search(String source, String q, String pageToken) throws JSONException {
        List<Integer> found = matches(source, q);
        int pageIndex = pageToken == null || pageToken.isEmpty() ? 0 : Integer.parseInt(pageToken);
        int from = pageIndex * PAGE_SIZE;
        int to = Math.min(from + PAGE_SIZE, found.size());
        JSONArray items = new JSONArray();
        for (int n = from; n < to; n++) {
            int i = found.get(n);
            String[] t = tracks.get(i);
            JSONObject item = new JSONObject().put("title", t[1]);
            String pageUrl = url() + "/track/" + i;
            switch (source) {
                case "CCMix":
                    item.put("duration", t[3]).put("url", pageUrl);
                    break;
                case "Jamendo":
                    String[] hms = t[3].split(":");
                    item.put("thumbnail", "").put("audiodownload", audioUrl(i, "mp3"))
                            .put("duration", new JSONObject().put("hour", hms[0]).put("minute", hms[1]).put("second", hms[2]));
                    break;
                default:
                    item.put("thumbnail", "").put("duration", t[3]).put("url", pageUrl);
            }
            items.put(item);
        }
        String next = to < found.size() ? String.valueOf(pageIndex + 1) : "";
        return new JSONObject().put("data", new JSONObject().put("nextPageToken", next).put("items", items)).toString();
    }

    /** The formats of the track whose page address is given. */
    String detail(String pageUrl) throws JSONException {
        int i = Integer.parseInt(pageUrl.substring(pageUrl.lastIndexOf('/') + 1));
        JSONArray audios = new JSONArray();
        for (String format : tracks.get(i)[4].split(",")) {
            String[] extNote = format.split(":");
            // The parser takes an m4a address as it is and puts its conversion host before the others.
            String url = "m4a".equals(extNote[0]) ? audioUrl(i, "m4a") : "/audio/" + i + "." + extNote[0] + "?&quality=" + extNote[1];
            audios.put(new JSONObject().put("ext", extNote[0]).put("fileSize", "0").put("formatNote", extNote[1]).put("url", url));
        }
        return new JSONObject().put("data", new JSONObject().put("audios", audios)).toString();
    }
}
