package com.lanreren.musicplayer.downloadlatestsong.sd_Adapter;

import android.view.View;

import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;

/**
 * Opens the bottom menu for the song and position captured at bind time. It passes the shared
 * songList.
 */
public class sd_Adapter_Songs$2 implements View.OnClickListener {
    public final sd_Adapter_Songs adapter;
    public final sd_Song song;
    public final int position;

    public sd_Adapter_Songs$2(sd_Adapter_Songs sd_adapter_songs, sd_Song sd_song, int i) {
        this.adapter = sd_adapter_songs;
        this.song = sd_song;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showBottomMenu(sd_Adapter_Songs.songList, this.song, this.position);
    }
}
