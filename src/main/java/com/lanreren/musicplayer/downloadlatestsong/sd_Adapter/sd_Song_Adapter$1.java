package com.lanreren.musicplayer.downloadlatestsong.sd_Adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;

/**
 * Download button listener with the row position fixed at construction. context must be an
 * Activity.
 */
public class sd_Song_Adapter$1 implements View.OnClickListener {
    public final sd_Song_Adapter adapter;
    public final int position;

    public sd_Song_Adapter$1(sd_Song_Adapter sd_song_adapter, int i) {
        this.adapter = sd_song_adapter;
        this.position = i;
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public void onClick(View view) {
        int readPermission = ContextCompat.checkSelfPermission(this.adapter.context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this.adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // 0 is PackageManager.PERMISSION_GRANTED. A download needs both permissions and a
        // non-empty url. Every other case, an empty url included, falls through to the permission
        // request below.
        if (readPermission == 0) {
            boolean permissionsOn = true;
            if (writePermission != 0) {
                permissionsOn = false;
            }
            if (permissionsOn && !TextUtils.isEmpty(sd_Song_Adapter.dataItems.get(this.position).link)) {
                // E.g. title "Intro" and artist "Band" give "Intro - Band"; an empty artist leaves
                // just the title.
                String dFileName = !TextUtils.isEmpty(sd_Song_Adapter.dataItems.get(this.position).artist) ? sd_Song_Adapter.dataItems.get(this.position).title + " - " + sd_Song_Adapter.dataItems.get(this.position).artist : sd_Song_Adapter.dataItems.get(this.position).title;
                sd_FileUtils.enqueueDownload(this.adapter.context, sd_Song_Adapter.dataItems.get(this.position).link, dFileName);
                return;
            }
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.adapter.context, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Requests both permissions with request code 1.
        ActivityCompat.requestPermissions((Activity) this.adapter.context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }
}
