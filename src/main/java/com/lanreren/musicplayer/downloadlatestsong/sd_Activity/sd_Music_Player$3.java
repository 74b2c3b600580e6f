package com.lanreren.musicplayer.downloadlatestsong.sd_Activity;

import app.util.debug.log.DebugLog;

import com.google.android.gms.ads.AdListener;

/**
 * Handles only load failures, logging the numeric error code. All other callbacks keep the
 * AdListener defaults.
 */
public class sd_Music_Player$3 extends AdListener {
    public sd_Music_Player$3(sd_Music_Player activity) {
        super();
    }
    
    @Override
    public void onAdFailedToLoad(int errorCode) {
        DebugLog.log("ADMOB -unified- native ads failed to load = ", errorCode);
    }
}
