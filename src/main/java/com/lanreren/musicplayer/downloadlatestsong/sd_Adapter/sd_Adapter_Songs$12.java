package com.lanreren.musicplayer.downloadlatestsong.sd_Adapter;

import android.content.DialogInterface;

/**
 * Cancel button of the delete confirmation. It closes the dialog and deletes nothing.
 */
public class sd_Adapter_Songs$12 implements DialogInterface.OnClickListener {
    public sd_Adapter_Songs$12(sd_Adapter_Songs sd_adapter_songs) {

    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
