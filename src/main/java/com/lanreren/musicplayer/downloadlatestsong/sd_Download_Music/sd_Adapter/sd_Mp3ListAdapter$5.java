package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Adapter;

import app.util.debug.log.DebugLog;

import com.google.android.gms.ads.AdListener;

/**
 * Logs native ad load failures. onAdClicked adds no behavior of its own.
 */
public class sd_Mp3ListAdapter$5 extends AdListener {

    public sd_Mp3ListAdapter$5(sd_Mp3ListAdapter adapter) {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        DebugLog.log("ADMOB - native ads failed to load = ", errorCode);
    }
}
