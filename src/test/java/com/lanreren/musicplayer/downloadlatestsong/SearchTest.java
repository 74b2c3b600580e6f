/*
 * Exercises tab one's online search, paging, streaming and downloads under Robolectric, with
 * Host.startMusicFinder running before launch so every search has a server to answer. search types
 * a query, picks the source in the spinner, taps search and waits for the static
 * sd_Mp3ListAdapter.mp3Beans to fill. titles and the later assertions read that shared static list
 * rather than the rendered rows. Playback is timed with ShadowMediaPlayer media info and the main
 * looper's idleFor, and lastDownload reads download requests back from ShadowDownloadManager.
 */
package com.lanreren.musicplayer.downloadlatestsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_Music_Player;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Adapter.sd_Mp3ListAdapter;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_view.sd_AutoLoadListView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Tab one: the online search against the music-finder stand-in, streaming and downloads. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    sd_MainActivity activity;

    @Before
    public void startApp() throws Exception {
        Host.startMusicFinder();
        activity = Host.launch();
    }

    void search(String query, String source) throws Exception {
        ((EditText) activity.findViewById(R.id.et_text)).setText(query);
        Spinner sources = activity.findViewById(R.id.source);
        // Selects the item equal to source. With no match the earlier selection stays; with
        // several matches the last one wins, because the loop never breaks.
        for (int i = 0; i < sources.getCount(); i++) {
            if (sources.getItemAtPosition(i).equals(source)) sources.setSelection(i);
        }
        activity.findViewById(R.id.iv_search).performClick();
        Host.waitFor(() -> !sd_Mp3ListAdapter.mp3Beans.isEmpty());
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        sd_Mp3ListAdapter.mp3Beans.forEach(bean -> titles.add(bean.title));
        return titles;
    }

    /** The user's swipe up over the list: press near its bottom, drag to its top, hold, let go (no fling). */
    void swipeUp(ListView list) {
        long time = SystemClock.uptimeMillis();
        // For a list 1000 pixels high, the finger goes from y 900 to y 100, moving 80 pixels every
        // 20 ms over ten steps.
        float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
        }
        // Staying at the top for 480 ms before the up event leaves no speed at release, so the
        // list moves by the drag alone and no fling follows.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 520, MotionEvent.ACTION_UP, x, to, 0));
        Host.idle();
    }

    /** Swipes until the list's rows change (its footer or a new page; at most ten swipes), then waits for the answer. */
    void swipeToEnd(sd_AutoLoadListView list) throws Exception {
        int rows = list.getCount();
        // The count is taken before swiping, so a list that is unchanged after ten swipes just
        // falls through to the wait on loading.
        for (int i = 0; i < 10 && list.getCount() == rows; i++) swipeUp(list);
        Host.waitFor(() -> !list.loading);
    }

    @Test
    public void sourceSearchCleansTitlesAndPagesOnSwipe() throws Exception {
        // The 9:30 track is cut; this source leaves the download address empty.
        search("night", "CCMix");
        // Titles are compared with their trailing spaces, so the cleaning is expected to leave
        // those spaces in place.
        assertEquals(List.of("Night Drive  ", "Night Walk ", "Night Train"), titles());
        assertEquals("", sd_Mp3ListAdapter.mp3Beans.get(2).downloadUrl);

        // A new search starts a new list: the first page of 23 matches.
        search("open road", "Jamendo");
        List<String> pageOne = titles();
        assertEquals(10, pageOne.size());
        assertEquals("Highway One", pageOne.get(0));
        assertEquals("0:2:00", sd_Mp3ListAdapter.mp3Beans.get(0).durationText);

        // A swipe to the end adds page two after page one, and the next one the last page.
        sd_AutoLoadListView list = activity.findViewById(R.id.list_view);
        swipeToEnd(list);
        assertEquals(20, titles().size());
        // The first ten titles are unchanged, so the new page is appended rather than replacing
        // the list.
        assertEquals(pageOne, titles().subList(0, 10));
        assertEquals("Border Town", titles().get(10));
        swipeToEnd(list);
        assertEquals(23, titles().size());
        assertEquals("Journey's End", titles().get(22));

        // No page after the last: the swipe to the end only finishes loading.
        swipeToEnd(list);
        assertEquals(23, titles().size());
        // A footer count of 0 after the last page shows the loading footer is removed once nothing
        // more comes.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void pageResultStreamsAndNextWraps() throws Exception {
        // A device song plays, with its notification, before the streaming screen opens.
        Host.playDownloads(activity, 0);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.waitFor(() -> shadowOf(notifications).getNotification(1127) != null);
        Host.openTab(activity, R.id.tab_one, R.id.list_view);
        search("light", "Page");
        assertEquals(List.of("Morning Light", "Evening Light"), titles());
        String first = Host.musicFinder.audioUrl(0, "mp3");
        String second = Host.musicFinder.audioUrl(1, "mp3");
        assertEquals(first, sd_Mp3ListAdapter.mp3Beans.get(0).downloadUrl);
        // 205 seconds is 3:25, the end time asserted below, and it matches the 205000 ms duration
        // given to ShadowMediaPlayer.
        assertEquals(205, sd_Mp3ListAdapter.mp3Beans.get(0).durationSeconds);
        // The second song is slow to load: five seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(205000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(205000, 5000));

        ListView list = activity.findViewById(R.id.list_view);
        list.getChildAt(0).findViewById(R.id.rl_main).performClick();
        // Robolectric records the started activity but does not create it, so the test builds
        // sd_Music_Player from that intent. Extra "value" is expected to be 1 for row 0.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("value", 0));
        sd_Music_Player player = Robolectric.buildActivity(sd_Music_Player.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.mediaPlayer.isPlaying());
        // The paused song's notification stays cleared, also once its art has loaded.
        Host.waitFor(() -> shadowOf(notifications).getNotification(1127) != null);
        assertNull(shadowOf(notifications).getNotification(1127));
        assertEquals(DataSource.toDataSource(first), shadowOf(player.mediaPlayer).getDataSource());
        assertEquals("Morning Light", ((TextView) player.findViewById(R.id.songname)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("3:25", ((TextView) player.findViewById(R.id.end)).getText().toString());
        assertTrue(((TextView) player.findViewById(R.id.start)).getText().toString().startsWith("0:0"));
        player.progressBar.setProgress(50);
        player.onStopTrackingTouch(player.progressBar);
        shadowOf(Looper.getMainLooper()).idle();
        // 102000 ms is 102 whole seconds, just under half of 205000 ms (102500), so the seek from
        // progress 50 is expected to drop the half second.
        assertEquals(102000, player.mediaPlayer.getCurrentPosition());

        player.findViewById(R.id.play).performClick();
        assertTrue(!player.mediaPlayer.isPlaying());
        long tapped = SystemClock.uptimeMillis();
        player.findViewById(R.id.next).performClick();
        assertEquals(DataSource.toDataSource(second), shadowOf(player.mediaPlayer).getDataSource());
        // The slow song loads while the screen goes on, behind the loading dialog.
        assertEquals(tapped, SystemClock.uptimeMillis());
        assertTrue(player.loadingDialog.isShowing());
        assertFalse(player.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(player.mediaPlayer.isPlaying());
        player.findViewById(R.id.next).performClick();
        // From the last of the two results, next wraps to index 0; previous from index 0 wraps
        // back to 1.
        assertEquals(0, player.currentPosition);
        assertEquals(DataSource.toDataSource(first), shadowOf(player.mediaPlayer).getDataSource());
        player.findViewById(R.id.previous).performClick();
        assertEquals(1, player.currentPosition);

        // A finished song moves on to the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(211));
        assertEquals(0, player.currentPosition);

        // The player's download button queues the current song.
        player.findViewById(R.id.download).performClick();
        assertEquals(Uri.parse(first), lastDownload().getUri());

        // A song that cannot be opened closes the loading dialog and says so.
        ShadowMediaPlayer.addException(DataSource.toDataSource(second), new IOException("unreachable"));
        player.findViewById(R.id.next).performClick();
        assertFalse(player.loadingDialog.isShowing());
        assertEquals("This song can't be played", ShadowToast.getTextOfLatestToast());
    }

    ShadowDownloadManager.ShadowRequest lastDownload() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request last = null;
        // Scans every id from 0 up to and including the request count and keeps the last non-null
        // request, so it finds the newest one whether ids start at 0 or 1.
        for (long id = 0; id <= manager.getRequestCount(); id++) {
            if (manager.getRequest(id) != null) last = manager.getRequest(id);
        }
        assertNotNull(last);
        return shadowOf(last);
    }

    @Test
    public void downloadButtonQueuesTheUrlOrThePickedFormat() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Download Music Mp3");
        search("light", "Page");
        ListView list = activity.findViewById(R.id.list_view);
        list.getChildAt(0).findViewById(R.id.iv_download).performClick();
        ShadowDownloadManager.ShadowRequest request = lastDownload();
        assertEquals(Uri.parse(Host.musicFinder.audioUrl(0, "mp3")), request.getUri());
        // The destination is the title, a dash and the artist, with the format as extension, in
        // the Download Music Mp3 folder under external storage.
        assertEquals(Uri.fromFile(new File(folder, "Morning Light - Ada Bloom.mp3")), request.getDestination());

        // Without an address the formats are fetched and the picked one is queued.
        search("night drive", "CCMix");
        list.getChildAt(0).findViewById(R.id.iv_download).performClick();
        // The format list comes from a further request, so the test waits until an AlertDialog is
        // the latest dialog and is showing.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog formats = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = formats.getListView();
        assertEquals("mp3  320kbps", rows.getAdapter().getItem(0));
        assertEquals("m4a  128kbps", rows.getAdapter().getItem(1));
        // Row 1 is m4a, so the queued url is the m4a address for result 3. The file name is the
        // title alone, trailing spaces kept, plus .m4a.
        rows.performItemClick(rows, 1, 1);
        request = lastDownload();
        assertEquals(Uri.parse(Host.musicFinder.audioUrl(3, "m4a")), request.getUri());
        assertEquals(Uri.fromFile(new File(folder, "Night Drive  .m4a")), request.getDestination());
    }
}
