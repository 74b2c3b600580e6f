// Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls.
// Loads never fill and never call back, so no ad shows.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
    public void onAdClicked() {}
}
