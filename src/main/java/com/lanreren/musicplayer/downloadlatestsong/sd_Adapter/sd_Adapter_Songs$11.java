package com.lanreren.musicplayer.downloadlatestsong.sd_Adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the song details dialog from its OK row. The adapter argument is not kept.
 */
public class sd_Adapter_Songs$11 implements View.OnClickListener {
    public final AlertDialog dialog;

    public sd_Adapter_Songs$11(sd_Adapter_Songs sd_adapter_songs, AlertDialog alert) {
        this.dialog = alert;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
