package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lanreren.musicplayer.downloadlatestsong.R;

/**
 * Puts a loaded native ad into the row view it was requested for.
 */
public class sd_Mp3ListAdapter$3 implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final sd_Mp3ListAdapter adapter;

    public final View itemView;

    public sd_Mp3ListAdapter$3(sd_Mp3ListAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Clears the slot background and shows the placeholder (0 is VISIBLE). Earlier ads are
        // removed, so a row holds at most one.
        this.itemView.findViewById(R.id.hybridads).setBackgroundColor(0);
        FrameLayout placeholder = (FrameLayout)this.itemView.findViewById(R.id.fl_adplaceholder);
        placeholder.setVisibility(0);
        UnifiedNativeAdView adView = (UnifiedNativeAdView)this.adapter.act.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
        this.adapter.populateNativeAdView(unifiedNativeAd, adView);
        placeholder.removeAllViews();
        placeholder.addView(adView);
    }
}
