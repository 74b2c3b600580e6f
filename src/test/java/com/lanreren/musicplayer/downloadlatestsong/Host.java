/*
 * Prepares the device side each Robolectric test needs before the app starts. This means storage
 * permission, a media store provider filled from SONGS with matching files on disk, a created
 * MusicService that bindService hands to the app, and the music-finder server that
 * sd_Config.apiHost points at. launch calls these in a fixed order so that the service and the
 * store are ready before the activity starts. The other helpers move the main looper, whose clock
 * advances only when a test idles it, and open screens through the bottom navigation. musicFinder,
 * apiHost and MediaPlayerSingleton are static state shared by tests in one JVM.
 */
package com.lanreren.musicplayer.downloadlatestsong;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_Config;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.services.MediaPlayerSingleton;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.services.MusicService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;
import musicfinder.MusicFinderServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone's part that Robolectric leaves to the test: storage granted, binding MusicService
 * hands out the running service's binder, as the system would; the media store stand-in of
 * stubs/ holds the device's songs; the music-finder stand-in runs and sd_Config.apiHost points
 * at it.
 */
public final class Host {
    /** The device's songs: folder, file, title, artist, album, album id, ms, bytes, modified, is_music. */
    public static final Object[][] SONGS = {
            {"Download Music Mp3", "Morning Light - Ada Bloom.mp3", "Morning Light", "Ada Bloom", "Dawn", 1, 205000, 5242880, 300, 1},
            {"Download Music Mp3", "Blue Moon.mp3", "Blue Moon", "Sam Ortiz", "Night", 2, 245000, 3000, 100, 1},
            {"Download Music Mp3", "Zebra Walk.mp3", "Zebra Walk", "Lena Cruz", "Night", 2, 180000, 700, 200, 1},
            {"Music", "River Song.mp3", "River Song", "Tom Field", "River", 3, 178000, 1500000, 50, 1},
            {"Ringtones", "Alarm.ogg", "Alarm", "Phone", "Tones", 4, 3000, 900, 10, 0},
    };

    public static void grantStorage() {
        // Grants both storage permissions to the application up front, so the app's permission
        // checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Registers the media store stand-in and puts the songs' files and rows on the device. */
    public static MediaStoreProvider startMediaStore() throws Exception {
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (Object[] song : SONGS) {
            File file = new File(Environment.getExternalStorageDirectory(), song[0] + "/" + song[1]);
            file.getParentFile().mkdirs();
            // Each file holds only 16 zero bytes; the SIZE column carries the listed size, so
            // screens that show 3000 bytes read it from the row.
            Files.write(file.toPath(), new byte[16]);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, (String) song[2]);
            values.put(MediaStore.Audio.Media.ARTIST, (String) song[3]);
            // The artist id reuses the album id column, song[5].
            values.put(MediaStore.Audio.Media.ARTIST_ID, (Integer) song[5]);
            values.put(MediaStore.Audio.Media.ALBUM, (String) song[4]);
            values.put(MediaStore.Audio.Media.ALBUM_ID, (Integer) song[5]);
            values.put(MediaStore.Audio.Media.TRACK, 1);
            values.put(MediaStore.Audio.Media.DURATION, (Integer) song[6]);
            values.put(MediaStore.Audio.Media.DATA, file.getPath());
            values.put(MediaStore.Audio.Media.SIZE, (Integer) song[7]);
            values.put(MediaStore.Audio.Media.DATE_MODIFIED, (Integer) song[8]);
            values.put(MediaStore.Audio.Media.IS_MUSIC, (Integer) song[9]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // Tells the shadow media player how long this path plays, with no preparation delay,
            // so a song ends after its listed milliseconds of main looper time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo((Integer) song[6], 0));
        }
        return provider;
    }
    /**
     * Static, so one server is made once and serves every later test in the JVM.
     */
    public static MusicFinderServer musicFinder;

    public static MusicFinderServer startMusicFinder() throws Exception {
        if (musicFinder == null) {
            musicFinder = new MusicFinderServer("stubs/musicfinder/catalogue.tsv");
        }
        // Set on every call, so apiHost points at the server even when an earlier test created it.
        sd_Config.apiHost = musicFinder.url();
        return musicFinder;
    }

    /** The phone with its songs: storage granted, media store and service up, the launcher started. */
    public static sd_MainActivity launch() throws Exception {
        grantStorage();
        // Glide's queued jobs are dropped before anything in this launch can load art.
        dropGlideJobs();
        startMediaStore();
        startMusicService();
        // setup takes the activity through create, start and resume and makes it visible.
        sd_MainActivity activity = Robolectric.buildActivity(sd_MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * A new process for Glide too: a load whose answer was queued on the main looper when the last
     * test ended never finishes, and Glide would hand every later load of that art to it.
     */
    static void dropGlideJobs() throws ReflectiveOperationException {
        Field engine = Glide.class.getDeclaredField("engine");
        // Glide's engine and its jobs map are private fields reached by reflection; if either is
        // renamed this throws, and the error reaches launch's caller.
        engine.setAccessible(true);
        Field jobs = engine.getType().getDeclaredField("jobs");
        jobs.setAccessible(true);
        ((Map<?, ?>) jobs.get(engine.get(Glide.get(RuntimeEnvironment.getApplication())))).clear();
    }

    /** Runs what is due on the main looper, frames included. */
    public static void idle() {
        // Moves the main looper clock 100 ms ahead and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a bottom navigation tab and returns a view of the screen it opens. */
    public static <T extends View> T openTab(sd_MainActivity activity, int tab, int view) {
        ((BottomNavigationView) activity.findViewById(R.id.tabLayout)).setSelectedItemId(tab);
        // Idling runs the tab's fragment transaction, so its views exist before the lookup; an id
        // not on screen gives null.
        idle();
        return activity.findViewById(view);
    }

    /** Plays the Downloads tab's list (Blue Moon, Morning Light, Zebra Walk) from the given row. */
    public static void playDownloads(sd_MainActivity activity, int row) {
        RecyclerView list = openTab(activity, R.id.tab_two, R.id.download_songs);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    /** Runs the main looper until the condition holds, as answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 250 rounds of 20 ms real sleep, about 5 s, so other threads can post their
        // answers. It does not fail on timeout, so callers assert afterwards.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last pass runs anything posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MusicService startMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        // A new process: the player is made anew.
        MediaPlayerSingleton.mMediaPlayerSingleton = null;
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // The binder handed out is the created service's own, so the app's bindService reaches
        // this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        return service;
    }

    /**
     * Not instantiable; every member is static.
     */
    private Host() {}
}
