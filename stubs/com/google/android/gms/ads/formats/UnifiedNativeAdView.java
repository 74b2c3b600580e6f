// Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls.
// Loads never fill and never call back, so no ad shows.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public View headlineView, callToActionView, iconView, advertiserView, imageView;
    public MediaView mediaView;
    public UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) { mediaView = view; }
    public void setImageView(View view) { imageView = view; }
    public void setHeadlineView(View view) { headlineView = view; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public void setIconView(View view) { iconView = view; }
    public void setAdvertiserView(View view) { advertiserView = view; }
    public View getHeadlineView() { return headlineView; }
    public View getCallToActionView() { return callToActionView; }
    public View getIconView() { return iconView; }
    public View getAdvertiserView() { return advertiserView; }
    /**
     * Only stores the ad; the SDK's view also registers it for impression and click tracking on
     * the views set above.
     */
    public void setNativeAd(UnifiedNativeAd ad) { nativeAd = ad; }
}
