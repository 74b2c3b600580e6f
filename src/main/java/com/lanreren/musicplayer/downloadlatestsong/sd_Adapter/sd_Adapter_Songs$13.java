package com.lanreren.musicplayer.downloadlatestsong.sd_Adapter;

import app.util.debug.log.DebugLog;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;

import java.io.File;

/**
 * Confirm button of the delete dialog. position is fixed at construction, so it must still index
 * the same song in the shared list when the button is clicked.
 */
public class sd_Adapter_Songs$13 implements DialogInterface.OnClickListener {
    public final sd_Adapter_Songs adapter;
    public final sd_Song song;
    public final int position;

    public sd_Adapter_Songs$13(sd_Adapter_Songs sd_adapter_songs, sd_Song sd_song, int i) {
        this.adapter = sd_adapter_songs;
        this.song = sd_song;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        String filePath = this.song.path;
        // A null path does nothing, and a missing file is only logged. The row is kept in both
        // cases.
        if (filePath != null) {
            final File file = new File(filePath);
            if (file.exists()) {
                if (file.delete()) {
                    StringBuilder deletedMessage = DebugLog.message("file Deleted :");
                    deletedMessage.append(this.song.path);
                    deletedMessage.toString();
                    MediaScannerConnection.MediaScannerConnectionClient scanClient = new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                        }

                        @Override
                        public void onScanCompleted(String str, Uri uri) {
                            StringBuilder scanMessage = DebugLog.message("......file Deleted :");
                            scanMessage.append(sd_Adapter_Songs$13.this.song.title);
                            scanMessage.toString();
                        }
                    };
                    // Rescanning the removed path lets the media store drop its entry.
                    MediaScannerConnection.scanFile(sd_Adapter_Songs.appContext,
                            new String[]{file.getAbsolutePath()}, new String[]{"audio/*"}, scanClient);
                    // The song is removed before notifying. The rows below are then rebound so
                    // their listeners pick up the shifted positions.
                    sd_Adapter_Songs.songList.remove(this.position);
                    this.adapter.notifyItemRangeRemoved(this.position, 1);
                    this.adapter.notifyItemRangeChanged(this.position, sd_Adapter_Songs.songList.size());
                    Toast.makeText(sd_Adapter_Songs.appContext, "Song deleted", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when delete() returns false, so the row stays in the list.
                StringBuilder notDeletedMessage = DebugLog.message("file not Deleted :");
                notDeletedMessage.append(this.song.title);
                notDeletedMessage.toString();
                Toast.makeText(sd_Adapter_Songs.appContext, "Failed to delete song", Toast.LENGTH_SHORT).show();
                return;
            }
            StringBuilder missingMessage = DebugLog.message("file not exits :");
            missingMessage.append(this.song.title);
            missingMessage.toString();
        }
    }
}
