package com.lanreren.musicplayer.downloadlatestsong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_Config;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.services.MusicService;

import java.util.function.BooleanSupplier;

import musicfinder.MusicFinderServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's part that Robolectric leaves to the test: binding MusicService hands out the
 * running service's binder, as the system would; the music-finder stand-in of stubs/ runs and
 * sd_Config.apiHost points at it.
 */
public final class Host {
    public static MusicFinderServer musicFinder;

    public static MusicFinderServer startMusicFinder() throws Exception {
        if (musicFinder == null) {
            musicFinder = new MusicFinderServer("stubs/musicfinder/catalogue.tsv");
        }
        sd_Config.apiHost = musicFinder.url();
        return musicFinder;
    }

    /** Runs the main looper until the condition holds, as answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MusicService startMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        return service;
    }

    private Host() {}
}
