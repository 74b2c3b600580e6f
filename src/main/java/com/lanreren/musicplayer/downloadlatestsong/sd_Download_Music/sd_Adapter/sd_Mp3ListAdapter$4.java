package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Adapter;

import app.util.debug.log.DebugLog;

import com.google.android.gms.ads.AdListener;

/**
 * Only logs load failures; the error code is not acted on.
 */
public class sd_Mp3ListAdapter$4 extends AdListener {

    public sd_Mp3ListAdapter$4(sd_Mp3ListAdapter adapter) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        DebugLog.log("ADMOB -unified- native ads failed to load = ", errorCode);
    }
}
