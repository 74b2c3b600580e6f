package com.lanreren.musicplayer.downloadlatestsong.sd_Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Positive button of the settings dialog shown by onRequestPermissionsResult.
 */
public class sd_MainActivity$2 implements DialogInterface.OnClickListener {

    public sd_MainActivity$2(sd_MainActivity activity) {
        this.activity = activity;
    }

    public final sd_MainActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // Open this app's details screen in the system settings
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds "package:" plus this app's package name, so the settings screen opens on this
        // app.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(
                intent, 101
        );
    }
}
