package com.lanreren.musicplayer.downloadlatestsong;

import app.util.debug.log.DebugLog;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Listener bound to a context. Both a closed ad and a failed load pass that context to the same
 * follow-up call, so either outcome lets the flow continue.
 */
public final class AppAds$1 extends AdListener {
    public final
    Context context;

    public AppAds$1(final Context context) {
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AppAds.load(this.context);
    }

    @Override
    public void onAdFailedToLoad(final int n) {
        super.onAdFailedToLoad(n);
        DebugLog.join("faild -- ", n);
        AppAds.load(this.context);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
