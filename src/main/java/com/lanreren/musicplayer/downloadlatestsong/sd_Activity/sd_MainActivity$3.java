package com.lanreren.musicplayer.downloadlatestsong.sd_Activity;

import android.content.DialogInterface;

/**
 * Negative button. It cancels the dialog and leaves storage access denied.
 */
public class sd_MainActivity$3 implements DialogInterface.OnClickListener {
    public sd_MainActivity$3(sd_MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
