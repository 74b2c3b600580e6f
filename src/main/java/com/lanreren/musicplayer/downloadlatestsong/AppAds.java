package com.lanreren.musicplayer.downloadlatestsong;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's interstitial ad: load asks for one, show displays it once it has loaded.
 */
public final class AppAds {
    public static InterstitialAd interstitialAd;

    public static void load(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ad_interstitial_id));
        interstitialAd.setAdListener(new AppAds$1(context));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void show() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
