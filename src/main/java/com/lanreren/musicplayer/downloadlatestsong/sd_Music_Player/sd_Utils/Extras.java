/*
 * Process-wide holder whose setters write single values to sd_DownloadApplication.preferences and
 * whose getters read the two artwork flags, which are false until set. init must run before
 * getInstance returns anything but null, and the application's preferences must exist before any
 * call.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils;

import android.content.SharedPreferences;

import com.lanreren.musicplayer.downloadlatestsong.sd_DownloadApplication;

/**
 * Player settings kept in the app's default preferences.
 */
public class Extras {
    /**
     * Null until init runs; getInstance does no lazy creation.
     */
    public static Extras instance;

    public static void init() {
        instance = new Extras();
    }

    public static Extras getInstance() {
        return instance;
    }

    public SharedPreferences.Editor editor() {
        // A fresh editor on every call; each setter commits its one change with apply(), which
        // writes asynchronously.
        return sd_DownloadApplication.preferences.edit();
    }

    public void setIntValue(int value) {
        editor().putInt("int_value", value).apply();
    }

    public void setBooleanValue(boolean value) {
        editor().putBoolean("boolean_value", value).apply();
    }

    public void setSortOrder(int sortOrder) {
        editor().putInt("sort_order", sortOrder).apply();
    }

    public void setState(int state) {
        editor().putInt("state", state).apply();
    }

    public boolean useSavedArtwork() {
        return sd_DownloadApplication.preferences.getBoolean("saved_artwork", false);
    }

    public boolean isArtworkHighQuality() {
        return sd_DownloadApplication.preferences.getBoolean("artwork_high_quality", false);
    }
}
