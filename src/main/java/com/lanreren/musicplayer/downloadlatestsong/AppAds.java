/*
 * Keeps a single interstitial ad in a static field and keeps it refilled: load creates a new ad
 * for the given context, sets the unit id from resources, attaches a ReloadListener bound to that
 * same context and sends a request. Closing the ad or a failed request calls load again through
 * the listener, replacing the field with a fresh ad, while show displays only an ad that reports
 * it has loaded.
 */
package com.lanreren.musicplayer.downloadlatestsong;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.util.debug.log.DebugLog;

/**
 * The app's interstitial ad: load asks for one, show displays it once it has loaded.
 */
public final class AppAds {
    /**
     * Null until the first load; show checks for null, so calling it earlier does nothing.
     */
    public static InterstitialAd interstitialAd;

    public static void load(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ad_interstitial_id));
        interstitialAd.setAdListener(new ReloadListener(context));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void show() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Listener bound to a context. Both a closed ad and a failed load pass that context to the same
     * follow-up call, so either outcome lets the flow continue.
     */
    public static final class ReloadListener extends AdListener {
        public final
        Context context;

        public ReloadListener(final Context context) {
            this.context = context;
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // The next ad is requested as soon as this one closes, so a later show can find one
            // loaded.
            AppAds.load(this.context);
        }

        @Override
        public void onAdFailedToLoad(final int n) {
            super.onAdFailedToLoad(n);
            DebugLog.join("faild -- ", n);
            // A failure starts a new request right away, on a new InterstitialAd that replaces the
            // failed one.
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
}
