/*
 * Shows a dialog that asks for a playlist name, creates that playlist among the MediaStore's
 * external audio playlists and, when the fragment's "songs" argument holds track ids, appends them
 * to it. The input callback runs createPlaylist first and calls addSongsToPlaylist only with the
 * id it returns, so songs are never added when creation yields -1. Both helpers are static and
 * take a Context, so they can be called without showing the dialog.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Dialog;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

public class sd_CreatePlaylistDialog extends DialogFragment {

    /**
     * Shared by every call and batch of addSongsToPlaylist; it is replaced only when a batch needs
     * a different row count, otherwise its ContentValues objects are overwritten in place.
     */
    public static ContentValues[] contentValuesBuffer;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity())
                .positiveText("Create")
                .negativeText("Cancel")
                .input("Enter playlist name", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(final MaterialDialog dialog, final CharSequence input) {
                        // A missing or empty "songs" array still creates the playlist, ending with
                        // a toast instead of member inserts.
                        final long[] ids = getArguments().getLongArray("songs");
                        final long playlistId = createPlaylist(getActivity(), input.toString());
                        if (playlistId != -1) {
                            if (ids != null && ids.length != 0) {
                                addSongsToPlaylist(getActivity(), ids, playlistId);
                            } else {
                                Toast.makeText(getActivity(), "Created playlist", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Unable to create playlist", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        return dialogBuilder.build();
    }

    /**
     * Returns the new playlist's row id, parsed from the last path segment of the URI the insert
     * returns, or -1 when the name is null or empty or a playlist with exactly that name already
     * exists.
     */
    public static final long createPlaylist(final Context context, final String playlistName) {
        if (playlistName != null && playlistName.length() > 0) {
            final ContentResolver resolver = context.getContentResolver();
            final String[] columns = {"name"};
            final String whereclause = "name = ?";
            final String[] whereArgs = {playlistName};
            final Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, columns, whereclause, whereArgs, null);
            if (cursor.getCount() <= 0) {
                cursor.close();
                final ContentValues values = new ContentValues(1);
                values.put("name", playlistName);
                final Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
                return Long.parseLong(uri.getLastPathSegment());
            }
            cursor.close();
        }
        return -1;
    }

    /**
     * Appends the ids after the playlist's current highest play_order, in array order, so existing
     * members keep their positions.
     */
    public static void addSongsToPlaylist(final Context context, final long[] ids, final long playlistId) {
        final int size = ids.length;
        final ContentResolver resolver = context.getContentResolver();
        final String[] projection = new String[] {
                "max(play_order)"
        };
        final String sortOrder = null;
        final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        Cursor cursor = null;
        // Stays 0 when the query returns no row; otherwise becomes max(play_order) + 1, so a
        // playlist whose highest order is 4 gets new rows from 5.
        int base = 0;
        try {
            cursor = resolver.query(uri, projection, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                base = cursor.getInt(0) + 1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // Songs are inserted in batches of at most 1000 rows
        int numinserted = 0;
        // offSet advances by the batch just written: 2500 ids give batches of 1000, 1000 and 500,
        // and with base 5 the first row of the last batch gets play_order 2005.
        for (int offSet = 0; offSet < size; offSet += numinserted) {
            numinserted = size - offSet;
            if (numinserted > 1000) {
                numinserted = 1000;
            }
            // Only a change in batch size, such as the shorter final batch, allocates a fresh
            // array; its empty slots are filled in the loop below.
            if (contentValuesBuffer == null || contentValuesBuffer.length != numinserted) {
                contentValuesBuffer = new ContentValues[numinserted];
            }
            for (int i = 0; i < numinserted; ++i) {
                if (contentValuesBuffer[i] == null) {
                    contentValuesBuffer[i] = new ContentValues();
                }
                contentValuesBuffer[i].put("play_order", base + offSet + i);
                contentValuesBuffer[i].put("audio_id", ids[offSet + i]);
            }
            resolver.bulkInsert(uri, contentValuesBuffer);
        }
    }
}
