package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import com.google.android.gms.ads.AdListener;

/**
 * Passed to the builder just before build(). Its click and failure callbacks change no view or
 * state.
 */
public class  sd_Download_Folder_Music_Fragment$3 extends AdListener {

    public sd_Download_Folder_Music_Fragment$3(sd_Download_Folder_Music_Fragment fragment) {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String message = "ADMOB - native ads failed to load = " + errorCode;
    }
}
