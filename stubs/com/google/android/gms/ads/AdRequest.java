// Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls.
// Loads never fill and never call back, so no ad shows.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
