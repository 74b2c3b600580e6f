// Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls.
// Loads never fill and never call back, so no ad shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** Every request made, so a test can see that one was asked for. */
    public static int loadCount;
    public String adUnitId;
    public AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loadCount++;
    }

    /**
     * Always false here; in the SDK it turns true after a load succeeds.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
