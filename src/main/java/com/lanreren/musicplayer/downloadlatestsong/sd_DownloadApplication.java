package com.lanreren.musicplayer.downloadlatestsong;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net.sd_NetInterceptor;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils.Extras;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.services.MusicService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Process-wide state. The static preferences and the service handle are shared by every component
 * that reads them.
 */
public class sd_DownloadApplication extends Application {
    public Context appContext;
    public static SharedPreferences preferences;
    public static SharedPreferences equalizerPreferences;
    public static MusicService musicService;
    public boolean serviceBound;

    public sd_DownloadApplication() {
        // The connection is created here but never bound.
        new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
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

    /**
     * The HTTP client is registered first, so any request later made through OkHttpUtils uses
     * these timeouts and the interceptor.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // All three builder settings use 60 seconds.
        OkHttpClient.Builder b1 = new OkHttpClient.Builder();
        b1.a(60L, TimeUnit.SECONDS);
        b1.b(60L, TimeUnit.SECONDS);
        b1.c(60L, TimeUnit.SECONDS);
        b1.a(new sd_NetInterceptor());

        OkHttpUtils.initClient(b1.build());

        if (!initialized) {
            initialized = true;
        }
        // appContext has to be set before the preference lookups below, which read it.
        appContext = getApplicationContext();
        Extras.init();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.appContext);
        this.appContext.getSharedPreferences("MetaData", 0);
        equalizerPreferences = this.appContext.getSharedPreferences("Equalizers", 0);
        Extras.getInstance().setIntValue(100);
        Extras.getInstance().setBooleanValue(false);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (!MultiDex.b) {
            final int sdkInt = Build.VERSION.SDK_INT;
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = this.getApplicationInfo();
                } catch (RuntimeException ex) {
                    applicationInfo = null;
                }
                // A null ApplicationInfo, including one whose lookup threw, returns without
                // installing and without an error.
                if (applicationInfo == null) {
                    return;
                }
                MultiDex.a(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir), "secondary-dexes", "", true);
                return;
            } catch (Exception ex2) {
                // Any other failure aborts startup. Only the message is kept, not the cause.
                throw new RuntimeException("MultiDex installation failed (" + ex2.getMessage() + ").");
            }
        }
    }

    public boolean initialized;
}
