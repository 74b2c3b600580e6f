package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import com.google.android.gms.ads.AdListener;

/**
 * On a failed load no view changes, so the ad area stays as the layout defines it.
 */
public class sd_Download_Folder_Music_Fragment$2 extends AdListener {

    public sd_Download_Folder_Music_Fragment$2(sd_Download_Folder_Music_Fragment fragment) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String message = "ADMOB -unified- native ads failed to load = " + errorCode;
    }
}
