package com.lanreren.musicplayer.downloadlatestsong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.services.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's part that Robolectric leaves to the test: binding MusicService hands out the
 * running service's binder, as the system would.
 */
public final class Host {

    public static MusicService startMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        return service;
    }

    private Host() {}
}
