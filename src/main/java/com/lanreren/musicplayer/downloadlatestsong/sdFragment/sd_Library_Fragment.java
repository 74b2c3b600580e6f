/*
 * Lists every audio file on external storage that MediaStore flags as music, sorted by title: the
 * cursor is read with sd_Download_Folder_Music_Fragment.readSongs and the songs are shown through
 * sd_Adapter_Songs. The query runs on the main thread while the view is being created.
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
import com.lanreren.musicplayer.downloadlatestsong.sd_Adapter.sd_Adapter_Songs;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Library tab: every song on the device, by title, with the song actions.
 */
public class sd_Library_Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.sd_song_list, container, false);
        List<sd_Song> songs = new ArrayList<>();
        // The shared column array is used unchanged, so _id here is the song's own id; the
        // playlist screen has to alias audio_id instead.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                sd_Download_Folder_Music_Fragment.columns, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor leaves the list empty, so the tab shows no rows; the cursor is closed once
        // readSongs has returned.
        if (cursor != null) {
            songs = sd_Download_Folder_Music_Fragment.readSongs(cursor);
            cursor.close();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new sd_Adapter_Songs(getActivity(), songs));
        return recyclerView;
    }
}
