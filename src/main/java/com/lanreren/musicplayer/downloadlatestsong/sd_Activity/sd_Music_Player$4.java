package com.lanreren.musicplayer.downloadlatestsong.sd_Activity;

import app.util.debug.log.DebugLog;

import com.google.android.gms.ads.AdListener;

/**
 * This listener is the one the built loader uses. Clicks fall through to the default, and load
 * failures are logged with their code.
 */
public class sd_Music_Player$4 extends AdListener {
    public sd_Music_Player$4(sd_Music_Player activity) {
        super();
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
