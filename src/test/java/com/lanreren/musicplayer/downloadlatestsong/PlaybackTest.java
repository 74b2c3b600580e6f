/*
 * Robolectric tests of playback driven through the app's own controls. They cover the mini player,
 * the Now Playing tab (tab_three), the notification's actions, VIEW intents that open an audio
 * file, and what happens when a song ends under each repeat mode. Each test launches through Host
 * and keeps the service the activity exposes in sd_MainActivity.musicService. Playback time is
 * main looper time, so a song ends only when the test idles past its length from Host.SONGS.
 * Answers from other threads are awaited with Host.waitFor.
 */
package com.lanreren.musicplayer.downloadlatestsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;
import com.lanreren.musicplayer.downloadlatestsong.sd_Adapter.sd_Adapter_Songs;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_NowPlayingViews.Fragment_Playing1BasePlaying;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.services.MusicService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The playback service, its notification, the mini player and the Now Playing tab. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    sd_MainActivity activity;
    MusicService service;

    @Before
    public void startApp() throws Exception {
        activity = Host.launch();
        // Read after launch, once the activity has bound the service.
        service = sd_MainActivity.musicService;
    }

    void tab(int id) {
        Host.openTab(activity, id, R.id.fragment_container);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedSongPlaysAndTheMiniPlayerFollows() {
        // Before any song plays, the mini player shows its placeholder title.
        assertEquals("Song Title", text(R.id.song_title));
        // Row 1 of the title-sorted Downloads list is Morning Light.
        Host.playDownloads(activity, 1);
        assertTrue(service.isPlaying());
        assertEquals("Morning Light", text(R.id.song_title));
        assertEquals("Ada Bloom", text(R.id.song_artist));

        activity.findViewById(R.id.quick_play_pause_toggle).performClick();
        Host.idle();
        assertFalse(service.isPlaying());
        assertTrue(service.isPaused());
        // The icon is checked by the resource it was made from: while paused it shows ic_play.
        assertEquals(R.drawable.ic_play, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.quick_play_pause_toggle)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.dragView).performClick();
        Host.idle();
        // Tapping the mini player opens the Now Playing fragment under the tag tab_three.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab_three") instanceof Fragment_Playing1BasePlaying);
    }

    @Test
    public void nowPlayingShowsTheSongAndDrivesTheService() {
        Host.playDownloads(activity, 1);
        tab(R.id.tab_three);
        assertEquals("Morning Light", text(R.id.title));
        // Morning Light lasts 205000 ms, which is 3 min 25 s.
        assertEquals("03:25", text(R.id.end));

        // The queue is the Downloads list: Blue Moon, Morning Light, Zebra Walk.
        activity.findViewById(R.id.next).performClick();
        Host.idle();
        assertEquals("Zebra Walk", text(R.id.title));
        // Next from the last song wraps to Blue Moon at position 0 even though repeat is off;
        // previous from there wraps back to Zebra Walk.
        activity.findViewById(R.id.next).performClick();
        Host.idle();
        assertEquals("Blue Moon", service.getSongTitle());
        activity.findViewById(R.id.previous).performClick();
        Host.idle();
        assertEquals("Zebra Walk", text(R.id.title));

        activity.findViewById(R.id.repeat_song).performClick();
        // One tap moves from no repeat to repeat all.
        assertEquals(MusicService.REPEAT_ALL, service.getRepeatMode());
        activity.findViewById(R.id.shuffle_song).performClick();
        assertTrue(service.isShuffleEnabled());

        Fragment_Playing1BasePlaying playing = (Fragment_Playing1BasePlaying)
                activity.getSupportFragmentManager().findFragmentByTag("tab_three");
        activity.findViewById(R.id.query_menu).performClick();
        assertTrue(playing.queueDialog.isShowing());
        assertEquals(3, playing.queueList.getAdapter().getItemCount());
        // Position 2 is Zebra Walk, the song playing, and it is the one marked in the queue.
        assertEquals(2, playing.queueAdapter.selectedPosition);
        assertEquals("one divider however often the song changes", 1, playing.queueList.getItemDecorationCount());
    }

    @Test
    public void pickedImageBecomesTheAlbumArt() throws Exception {
        File art = new File(RuntimeEnvironment.getApplication().getCacheDir(), "art.png");
        // Written to the app cache so that the picked file URI names a file that exists.
        Files.write(art.toPath(), new byte[]{1});
        // Without a song there is no song file to scan again: the change is reported as failed.
        tab(R.id.tab_three);
        pickAlbumArt(art);
        // The result is reported from another thread, so the toast is awaited.
        Host.waitFor(() -> "AlbumArt Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("AlbumArt Failed", ShadowToast.getTextOfLatestToast());

        Host.playDownloads(activity, 1);
        tab(R.id.tab_three);
        pickAlbumArt(art);
        Host.waitFor(() -> "AlbumArt Changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("AlbumArt Changed", ShadowToast.getTextOfLatestToast());
        // The art is stored for album id 1, Morning Light's album in Host.SONGS, under the picked
        // file's path.
        try (Cursor row = activity.getContentResolver().query(Uri.parse("content://media/external/audio/albumart/1"), null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(art.getPath(), row.getString(row.getColumnIndexOrThrow("_data")));
        }
    }

    void pickAlbumArt(File art) {
        // The more button asks for content through GET_CONTENT for a result, and the answer sent
        // back carries the file URI as if the user had picked it.
        activity.findViewById(R.id.more).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(art)));
    }

    @Test
    public void notificationShowsTheSongAndItsNextButtonMovesOn() throws Exception {
        Host.playDownloads(activity, 0);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1127 is posted some time after playback starts, so it is awaited.
        Host.waitFor(() -> shadowOf(manager).getNotification(1127) != null);
        Notification notification = shadowOf(manager).getNotification(1127);
        // The expanded layout is inflated from its RemoteViews so the title can be read.
        View expanded = notification.bigContentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("Blue Moon", ((TextView) expanded.findViewById(R.id.title)).getText().toString());

        Context app = RuntimeEnvironment.getApplication();
        // FLAG_NO_CREATE returns only a PendingIntent that already exists, so a non-null result
        // shows the service made one for this action with request code 0.
        PendingIntent next = PendingIntent.getService(app, 0,
                new Intent(app, MusicService.class).setAction("com.rks.musicx.ACTION_NEXT"), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(next);
        // Sends the intent that button holds straight to onStartCommand; next from Blue Moon gives
        // Morning Light.
        service.onStartCommand(shadowOf(next).getSavedIntent(), 0, 1);
        assertEquals("Morning Light", service.getSongTitle());
    }

    @Test
    public void openingAnAudioFilePlaysItFromItsPlaceInTheSongList() {
        // A new process has no song list yet: the opened file plays alone.
        sd_Adapter_Songs.songList = null;
        File zebra = new File(Environment.getExternalStorageDirectory(), "Download Music Mp3/Zebra Walk.mp3");
        Robolectric.buildActivity(sd_MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(zebra))).setup();
        Host.idle();
        assertTrue(service.isPlaying());
        assertEquals("Zebra Walk", service.getSongTitle());
        // With no song list, the queue holds only the opened file.
        assertEquals(1, service.getQueue().size());

        // The library's list is Blue Moon, Morning Light, River Song, Zebra Walk.
        tab(R.id.tab_five);
        // Media id 1 is Morning Light, the first row Host inserts.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/audio/media/1"));
        Robolectric.buildActivity(sd_MainActivity.class, view).setup();
        Host.idle();
        assertEquals("Morning Light", service.getSongTitle());
        service.playNext(true);
        // Playing from the Library list makes River Song, which only that list holds, the next
        // song.
        assertEquals("River Song", service.getSongTitle());
    }

    @Test
    public void completionFollowsTheRepeatModeAndNextWraps() {
        // Row 2 is Zebra Walk, 180000 ms long, so idling 181 s runs past its end while the
        // position stays at 2.
        Host.playDownloads(activity, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertFalse("no repeat stops after the last song", service.isPlaying());
        assertEquals(2, service.getQueuePosition());

        // The modes cycle from no repeat to repeat all to repeat one, then back to no repeat.
        service.setRepeatMode(service.getNextRepeatMode());
        service.togglePlayPause();
        // togglePlayPause plays Zebra Walk again, and at its end repeat all wraps to position 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals("repeat all wraps to the first song", 0, service.getQueuePosition());
        assertTrue(service.isPlaying());

        service.setRepeatMode(service.getNextRepeatMode());
        // Blue Moon lasts 245000 ms, so 246 s reaches its end, and repeat one plays it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(246));
        assertEquals("repeat one stays", 0, service.getQueuePosition());
        assertTrue(service.isPlaying());
        service.playNext(true);
        assertEquals("next moves on even when repeating one", 1, service.getQueuePosition());
        service.setRepeatMode(service.getNextRepeatMode());
        assertEquals(MusicService.NO_REPEAT, service.getRepeatMode());

        // From position 1, previous goes to 0 and then wraps to 2.
        service.playPrevious(true);
        service.playPrevious(true);
        assertEquals("previous wraps to the last song", 2, service.getQueuePosition());
    }
}
