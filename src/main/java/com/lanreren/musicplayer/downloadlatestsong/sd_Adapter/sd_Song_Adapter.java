/*
 * Backs a RecyclerView list of downloadable songs, showing each item's title and its link text.
 * The download icon checks storage read and write permissions and either queues a download through
 * sd_FileUtils or asks for both permissions. Tapping a row opens sd_Music_Player with the row
 * index. dataItems is static, so the nested listener classes read the list last given to any
 * constructor.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_Music_Player;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_dataItem;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;

import java.util.List;

/**
 * Uses the raw adapter type, so onBindViewHolder casts each holder to ViewHolder, the only type
 * onCreateViewHolder makes.
 */
public class sd_Song_Adapter extends RecyclerView.Adapter {

    /**
     * Must be an Activity, because the permission calls cast it to one.
     */
    public Context context;
    public static List<sd_dataItem> dataItems;


    public sd_Song_Adapter(Context context, List<sd_dataItem> dataItems) {
        this.context = context;
        // Assigns the static list, so every instance of this adapter now shows this list.
        this.dataItems = dataItems;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView durationView;
        public ImageView downloadButton;


        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_audio_title);
            durationView = view.findViewById(R.id.fileduration);
            downloadButton =view.findViewById(R.id.download);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sd_song_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.titleView.setText(dataItems.get(position).title);
        // The second text view shows the item's link, not a duration.
        viewHolder.durationView.setText(dataItems.get(position).link);
        // The lambda captures the bind-time position and reads the item again when tapped.
        viewHolder.downloadButton.setOnClickListener(view -> {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // A download needs both read and write storage permission to be granted.
            boolean permissionsOn = permission == PackageManager.PERMISSION_GRANTED && permission1 == PackageManager.PERMISSION_GRANTED;

            // If either permission is missing or the link is empty, the else branch runs and
            // requests permissions, even when both are already granted.
            if (permissionsOn && !TextUtils.isEmpty(dataItems.get(position).link)) {
                // Builds the download name as "title - artist", for example "Song - Band", or uses
                // the title alone when the artist is empty.
                String dFileName = (!TextUtils.isEmpty(dataItems.get(position).artist))
                        ? (dataItems.get(position).title + " - " + dataItems.get(position).artist) : dataItems.get(position).title;

                sd_FileUtils.enqueueDownload(context, dataItems.get(position).link, dFileName);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Requests write and read together under request code 1; the result goes to the
                // activity's permission callback.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        });

        // Opens the player with the row index under "position" and 2 under "value"; the player
        // reads the list itself, this adapter passes none.
        viewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, sd_Music_Player.class);
            intent.putExtra("position", position);
            intent.putExtra("value", 2);
            context.startActivity(intent);
        });

    }




    @Override
    public int getItemCount() {
        return dataItems.size();
    }

    /**
     * Same download flow as the inline button handler, reading the static list at the position
     * given at construction.
     */
    public static class DownloadClickListener implements View.OnClickListener {
        public final sd_Song_Adapter adapter;
        public final int position;

        public DownloadClickListener(sd_Song_Adapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        @SuppressLint({"ResourceAsColor"})
        public void onClick(View view) {
            int readPermission = ContextCompat.checkSelfPermission(this.adapter.context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this.adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // 0 is PackageManager.PERMISSION_GRANTED, so both checks mean "granted".
            if (readPermission == 0) {
                boolean permissionsOn = true;
                if (writePermission != 0) {
                    permissionsOn = false;
                }
                // On success it returns, so the permission request below runs only when a
                // permission or the link is missing.
                if (permissionsOn && !TextUtils.isEmpty(sd_Song_Adapter.dataItems.get(this.position).link)) {
                    String dFileName = !TextUtils.isEmpty(sd_Song_Adapter.dataItems.get(this.position).artist) ? sd_Song_Adapter.dataItems.get(this.position).title + " - " + sd_Song_Adapter.dataItems.get(this.position).artist : sd_Song_Adapter.dataItems.get(this.position).title;
                    sd_FileUtils.enqueueDownload(this.adapter.context, sd_Song_Adapter.dataItems.get(this.position).link, dFileName);
                    return;
                }
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.adapter.context, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions((Activity) this.adapter.context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Same as the inline row tap: opens sd_Music_Player with this position and a value of 2.
     */
    public static class RowClickListener implements View.OnClickListener {
        public final sd_Song_Adapter adapter;
        public final int position;

        public RowClickListener(sd_Song_Adapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(this.adapter.context, sd_Music_Player.class);
            intent.putExtra("position", this.position);
            intent.putExtra("value", 2);
            this.adapter.context.startActivity(intent);
        }
    }
}
