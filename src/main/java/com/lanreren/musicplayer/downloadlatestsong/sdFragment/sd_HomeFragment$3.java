package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_view.sd_AutoLoadListView;

/**
 * The results list's load listener; sd_AutoLoadListView asks the fragment for more through it.
 */
public class sd_HomeFragment$3 implements sd_AutoLoadListView.OnLoadListener {
    public final sd_HomeFragment this$0;

    public sd_HomeFragment$3(sd_HomeFragment fragment) {
        this.this$0 = fragment;
    }
}
