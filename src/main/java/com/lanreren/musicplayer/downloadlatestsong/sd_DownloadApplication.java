/*
 * An Application subclass. On process start it configures the shared OkHttpUtils client with
 * 60-second connect, read and write timeouts and sd_NetInterceptor, loads ads once, initializes
 * Extras with fixed values, and exposes static SharedPreferences for general and equalizer
 * settings. attachBaseContext installs MultiDex before onCreate runs.
 */
package com.lanreren.musicplayer.downloadlatestsong;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net.sd_NetInterceptor;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils.Extras;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.services.MusicService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class sd_DownloadApplication extends Application {
    public Context appContext;
    /**
     * Static so other classes can read them without a Context; they are null until onCreate runs.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences equalizerPreferences;
    public static MusicService musicService;
    public boolean serviceBound;

    public sd_DownloadApplication() {
        // The connection is created here but never bound.
        new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Assumes the binder comes from MusicService; any other binder type throws
                // ClassCastException.
                MusicService.MusicXBinder binder = (MusicService.MusicXBinder) service;
                musicService = binder.getService();
                serviceBound = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serviceBound = false;
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();

        OkHttpClient.Builder b1 = new OkHttpClient.Builder();
        b1.connectTimeout(60L, TimeUnit.SECONDS);
        b1.readTimeout(60L, TimeUnit.SECONDS);
        b1.writeTimeout(60L, TimeUnit.SECONDS);
        b1.addInterceptor(new sd_NetInterceptor());

        OkHttpUtils.initClient(b1.build());

        // initialized starts false on this single Application instance, so AppAds.load runs once
        // per process.
        if (!initialized) {
            initialized = true;
            AppAds.load(this);
        }
        appContext = getApplicationContext();
        Extras.init();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.appContext);
        this.appContext.getSharedPreferences("MetaData", 0);
        // Mode 0 is Context.MODE_PRIVATE.
        equalizerPreferences = this.appContext.getSharedPreferences("Equalizers", 0);
        Extras.getInstance().setIntValue(100);
        Extras.getInstance().setBooleanValue(false);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files can be loaded by the time
        // onCreate uses them.
        MultiDex.install(this);
    }

    public boolean initialized;
}
