package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lanreren.musicplayer.downloadlatestsong.R;

/**
 * Shows a loaded native ad. It sets the hybridads background to 0, which is transparent, and
 * reveals the placeholder. It then replaces the placeholder's children, so a later load swaps the
 * ad rather than stacking a second one.
 */
public class  sd_Download_Folder_Music_Fragment$1 implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final sd_Download_Folder_Music_Fragment fragment;
    public final View rootView;

    public sd_Download_Folder_Music_Fragment$1(sd_Download_Folder_Music_Fragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        this.rootView.findViewById(R.id.hybridads).setBackgroundColor(0);
        FrameLayout frameLayout = rootView.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) fragment.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
        fragment.populateAdView(unifiedNativeAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
