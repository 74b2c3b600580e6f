/*
 * Checks the static helpers of sd_FileUtils and the time formatters of three screens one rule at a
 * time, calling them directly with chosen inputs. Native graphics mode gives bitmaps real pixels,
 * so their sizes and colors can be read back. Only the last test builds the main activity, and it
 * starts the service that the activity binds to first.
 */
package com.lanreren.musicplayer.downloadlatestsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;

import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_Download_Folder_Music_Fragment;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_Music_Player;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_NowPlayingViews.Fragment_Playing1BasePlaying;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadFactory;

import okhttp3.HttpUrl;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;
import org.jsoup.select.QueryParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules of the helpers the jobs rest on: sd_FileUtils and the time and duration texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    @Test
    public void treeWalksStayInsideTheRootInDocumentOrder() {
        // The trailing li lies outside div r, so its absence shows the search never leaves the
        // root.
        Element root = Jsoup.parse("<div id=r><ul><li>a</li><li>b<ul><li>c</li></ul></li></ul></div><li>out</li>").getElementById("r");
        List<String> texts = new ArrayList<>();
        // Results come in document order: the nested c follows its parent b.
        for (Element li : sd_FileUtils.collectMatches(QueryParser.parse("li"), root)) texts.add(li.ownText());
        assertEquals(List.of("a", "b", "c"), texts);
        // The root itself counts when it matches.
        assertSame(root, sd_FileUtils.collectMatches(QueryParser.parse("div"), root).get(0));

        List<String> visits = new ArrayList<>();
        sd_FileUtils.traverseNodes(new NodeVisitor() {
            @Override
            public void head(Node node, int depth) {
                visits.add("+" + node.nodeName() + depth);
            }

            @Override
            public void tail(Node node, int depth) {
                visits.add("-" + node.nodeName() + depth);
            }
        }, root.selectFirst("ul ul"));
        // The walk starts at the inner ul, calling head on entry and tail on exit, with depth
        // counted from the start node: ul 0, li 1, its text 2, then the tails in reverse.
        assertEquals(List.of("+ul0", "+li1", "+#text2", "-#text2", "-li1", "-ul0"), visits);
    }

    @Test
    public void httpMethodsAndStatusesAreClassified() {
        assertTrue(sd_FileUtils.isBodyHttpMethod("PROPPATCH"));
        assertFalse(sd_FileUtils.isBodyHttpMethod("DELETE"));
        assertTrue(sd_FileUtils.isValidHttpMethod("POST"));
        assertTrue(sd_FileUtils.isValidHttpMethod("LOCK"));
        assertFalse(sd_FileUtils.isValidHttpMethod("GET"));
        // Method names are compared exactly as written: POST passes but post does not.
        assertFalse(sd_FileUtils.isValidHttpMethod("post"));

        // 204 and 404 give 0, while 101, 301 and 503 give 1.
        assertEquals(0, sd_FileUtils.classifyHttpStatus(204));
        assertEquals(1, sd_FileUtils.classifyHttpStatus(301));
        assertEquals(0, sd_FileUtils.classifyHttpStatus(404));
        assertEquals(1, sd_FileUtils.classifyHttpStatus(503));
        assertEquals(1, sd_FileUtils.classifyHttpStatus(101));

        // The path and query come back still percent-encoded and without scheme or host; with no
        // query there is no question mark.
        assertEquals("/a%20b/c?x=1&y=%20", sd_FileUtils.buildFullUrl(HttpUrl.parse("http://host/a%20b/c?x=1&y=%20")));
        assertEquals("/a", sd_FileUtils.buildFullUrl(HttpUrl.parse("http://host/a")));
    }

    @Test
    public void textsAreParsedAndScanned() {
        // 5000000000 is past the int range and gives Integer.MAX_VALUE; a negative gives 0; a
        // non-number or null gives the fallback.
        assertEquals(Integer.MAX_VALUE, sd_FileUtils.parseIntClamped("5000000000", 3));
        assertEquals(0, sd_FileUtils.parseIntClamped("-7", 3));
        assertEquals(42, sd_FileUtils.parseIntClamped("42", 3));
        assertEquals(3, sd_FileUtils.parseIntClamped("4x", 3));
        assertEquals(3, sd_FileUtils.parseIntClamped(null, 3));

        // The result is the index of the first delimiter at or after start (; at 3, and , at 5).
        // With none left it is the length, 7, and a start past the end comes back unchanged.
        assertEquals(3, sd_FileUtils.skipUntilAnyOf("abc;d,e", 0, ",;"));
        assertEquals(5, sd_FileUtils.skipUntilAnyOf("abc;d,e", 4, ",;"));
        assertEquals(7, sd_FileUtils.skipUntilAnyOf("abc;d,e", 6, ",;"));
        assertEquals(9, sd_FileUtils.skipUntilAnyOf("abc", 9, ",;"));

        assertEquals("hello world", sd_FileUtils.normalizeString("  HeLLo World "));
        assertEquals("", sd_FileUtils.normalizeString(null));

        // 3:25 is 3 × 60 + 25 = 205 s and 1:02:03 is 3600 + 120 + 3 = 3723 s; text with no colon
        // gives 0.
        assertEquals(205, sd_FileUtils.parseDuration("3:25"));
        assertEquals(3723, sd_FileUtils.parseDuration("1:02:03"));
        assertEquals(0, sd_FileUtils.parseDuration("75"));
    }

    @Test
    public void timesAreWrittenAsEachScreenShowsThem() {
        // Milliseconds arrive as text: 3725000 ms is 62 min 5 s, with minutes not rolled into
        // hours, and 1999 ms drops its fraction to 1 s.
        assertEquals("62:05", sd_Download_Folder_Music_Fragment.formatDuration("3725000"));
        assertEquals("00:01", sd_Download_Folder_Music_Fragment.formatDuration("1999"));
        assertEquals("", sd_Download_Folder_Music_Fragment.formatDuration(null));
        // The same 3725000 ms reads 02:05 here, because only the minutes within the hour and the
        // seconds are shown.
        assertEquals("02:05", Fragment_Playing1BasePlaying.formatTime(3725000));

        // Utilities is an inner class, so it needs an sd_Music_Player instance to be made.
        sd_Music_Player.Utilities player = new sd_Music_Player().new Utilities();
        // 3725000 ms is 1 h 2 min 5 s: hours and minutes are unpadded, and seconds always take two
        // digits.
        assertEquals("1:2:05", player.formatTime(3725000));
        assertEquals("3:35", player.formatTime(215000));
        assertEquals(15, player.progressPercent(30000, 200000));
        // This fits the total being cut to whole seconds first: 215500 ms becomes 215 s, half is
        // 107 s, which is 107000 ms.
        assertEquals(107000, player.seekPositionFromPercent(50, 215500));
    }

    @Test
    public void bitmapsAreMadeAndScaled() {
        Bitmap own = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A BitmapDrawable's own bitmap is handed back, not a copy.
        assertSame(own, sd_FileUtils.drawableToBitmap(new BitmapDrawable(null, own)));
        // A ColorDrawable has no size of its own, so the result is a 1-pixel bitmap painted with
        // its color.
        Bitmap color = sd_FileUtils.drawableToBitmap(new ColorDrawable(Color.RED));
        assertEquals(1, color.getWidth());
        assertEquals(Color.RED, color.getPixel(0, 0));

        // The width is set to 300 and the height kept in proportion: 250 × 300 / 500 = 150.
        Bitmap scaled = sd_FileUtils.scaleBitmap(Bitmap.createBitmap(500, 250, Bitmap.Config.ARGB_8888), 300);
        assertEquals(300, scaled.getWidth());
        assertEquals(150, scaled.getHeight());
        Bitmap recycled = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        // A recycled bitmap gives null.
        assertNull(sd_FileUtils.scaleBitmap(recycled, 300));
    }

    @Test
    public void threadsAreNamedInTurnAndTheMusicFolderIsMade() {
        ThreadFactory factory = sd_FileUtils.createThreadFactory("worker-");
        // Each thread name is the prefix plus a counter that starts at 1.
        assertEquals("worker-1", factory.newThread(() -> { }).getName());
        assertEquals("worker-2", factory.newThread(() -> { }).getName());

        // The service is registered before the activity, which binds to it; building the activity
        // creates the music folder.
        Host.startMusicService();
        Robolectric.buildActivity(sd_MainActivity.class).setup();
        File folder = new File(Environment.getExternalStorageDirectory(), "Download Music Mp3");
        // The returned path ends with a slash.
        assertEquals(folder.getPath() + "/", sd_FileUtils.getMusicDirectory());
        assertTrue(folder.isDirectory());
    }
}
