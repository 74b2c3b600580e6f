/*
 * Shows the songs of one playlist: onCreateView queries the MediaStore member rows of the playlist
 * whose id is in the static playlistId, turns the cursor into sd_Song objects with the reader
 * shared with the download-folder tab and shows them through sd_Adapter_Songs. playlistId must be
 * set before the view is created, because it is read only there.
 */
package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;
import com.lanreren.musicplayer.downloadlatestsong.sd_Adapter.sd_Adapter_Songs;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of the playlist named by the static fields, in play order: the members that its count
 * in sd_Fragment_Playlist counts. While it is shown, sd_MainActivity.navigationDepth is set so
 * that back closes it first.
 */
public class sd_Fragment_PlaylistSong extends Fragment {
    public static long playlistId;
    public static String playlistName;
    public static int playlistSongCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.sd_song_list, container, false);
        // Cloned so that aliasing column 0 below does not change the shared array, which the
        // library tab also queries with.
        String[] columns = sd_Download_Folder_Music_Fragment.columns.clone();
        // A member row's own _id is not the song's; the song id is its audio_id.
        columns[0] = MediaStore.Audio.Playlists.Members.AUDIO_ID + " AS " + MediaStore.Audio.Media._ID;
        List<sd_Song> songs = new ArrayList<>();
        // Only member rows flagged as music with a non-empty title are kept, sorted by their
        // position in the playlist.
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), columns, "is_music=1 AND title != ''", null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        // A null cursor leaves the empty list, so the screen shows no rows; the cursor is closed
        // once readSongs has returned.
        if (cursor != null) {
            songs = sd_Download_Folder_Music_Fragment.readSongs(cursor);
            cursor.close();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new sd_Adapter_Songs(getActivity(), songs));
        sd_MainActivity.navigationDepth = 1;
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // Cleared together with the view, undoing the 1 set in onCreateView.
        sd_MainActivity.navigationDepth = 0;
        super.onDestroyView();
    }
}
