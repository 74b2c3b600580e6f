package com.lanreren.musicplayer.downloadlatestsong.sd_Activity;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lanreren.musicplayer.downloadlatestsong.R;

public class sd_Music_Player$2 implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final sd_Music_Player activity;
    
    public sd_Music_Player$2(sd_Music_Player activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Color 0 is fully transparent.
        this.activity.findViewById(R.id.hybridads).setBackgroundColor(0);
        FrameLayout placeholder = (FrameLayout) this.activity.findViewById(R.id.fl_adplaceholder);
        placeholder.setVisibility(0); // visible
        // Inflated without a parent; it is filled in, then added. removeAllViews drops any earlier
        // ad, so only the latest one shows.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
        sd_Music_Player.populateNativeAd(this.activity, unifiedNativeAd, adView);
        placeholder.removeAllViews();
        placeholder.addView(adView);
    }
}
