/*
 * Builds the add-to-playlist chooser for one song. newInstance stores the song's id under the
 * "songs" argument; onCreateDialog reads it back, loads the device playlists through
 * sd_Fragment_Playlist.loadPlaylists and builds the item list from them. Picking an existing
 * playlist adds the id with sd_CreatePlaylistDialog.addSongsToPlaylist and confirms with a toast
 * naming the playlist.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_Fragment_Playlist;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Playlist;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;

import java.util.List;

/**
 * Adds one song to a playlist: the first row makes a new playlist, the others are the existing
 * ones.
 */
public class sd_AddPlaylistDialog extends DialogFragment {

    public static sd_AddPlaylistDialog newInstance(sd_Song song) {
        sd_AddPlaylistDialog dialog = new sd_AddPlaylistDialog();
        Bundle args = new Bundle();
        // Kept as an array because addSongsToPlaylist takes the ids as long[].
        args.putLongArray("songs", new long[]{song.id});
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final long[] songs = getArguments().getLongArray("songs");
        // A new sd_Fragment_Playlist is created here only to call loadPlaylists.
        final List<sd_Playlist> playlists = new sd_Fragment_Playlist().loadPlaylists(getActivity());
        // One slot more than the playlists: index 0 is the create entry, so playlist i sits at i +
        // 1, e.g. two playlists give three items.
        String[] items = new String[playlists.size() + 1];
        items[0] = "New playlist";
        for (int i = 0; i < playlists.size(); i++) {
            items[i + 1] = playlists.get(i).name;
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("Add to playlist")
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        sd_CreatePlaylistDialog create = new sd_CreatePlaylistDialog();
                        // The same Bundle hands the song ids on to the create dialog.
                        create.setArguments(getArguments());
                        create.show(getFragmentManager(), "CREATE_PLAYLIST");
                    } else {
                        // which - 1 removes the offset of the first item, e.g. which 2 picks
                        // playlists.get(1).
                        sd_CreatePlaylistDialog.addSongsToPlaylist(getActivity(), songs, playlists.get(which - 1).id);
                        Toast.makeText(getActivity(), "Added to " + items[which], Toast.LENGTH_SHORT).show();
                    }
                })
                .create();
    }
}
