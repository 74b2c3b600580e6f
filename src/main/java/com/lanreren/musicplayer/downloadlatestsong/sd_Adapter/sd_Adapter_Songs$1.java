package com.lanreren.musicplayer.downloadlatestsong.sd_Adapter;

import app.util.debug.log.DebugLog;

import android.view.View;

import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils.Extras;

/**
 * Row click listener. It plays the shared songList from a position fixed at construction, and
 * appContext must be an sd_MainActivity.
 */
public class sd_Adapter_Songs$1 implements View.OnClickListener {
    public final int position;

    public sd_Adapter_Songs$1(sd_Adapter_Songs sd_adapter_songs, int i) {
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        StringBuilder songsMessage = DebugLog.message("songs :::::   ");
        songsMessage.append(sd_Adapter_Songs.songList);
        songsMessage.toString();
        String positionMessage = "position :::::   " + this.position;
        ((sd_MainActivity) sd_Adapter_Songs.appContext).playSongs(sd_Adapter_Songs.songList, this.position);
        Extras.instance.setState(0);
    }
}
