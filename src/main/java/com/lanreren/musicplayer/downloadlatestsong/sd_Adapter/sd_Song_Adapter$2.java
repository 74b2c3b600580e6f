package com.lanreren.musicplayer.downloadlatestsong.sd_Adapter;

import android.content.Intent;
import android.view.View;

import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_Music_Player;

/**
 * Item click listener. It opens sd_Music_Player with the row position fixed at construction and
 * "value" set to 2.
 */
public class sd_Song_Adapter$2 implements View.OnClickListener {
    public final sd_Song_Adapter adapter;
    public final int position;

    public sd_Song_Adapter$2(sd_Song_Adapter sd_song_adapter, int i) {
        this.adapter = sd_song_adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, sd_Music_Player.class);
        intent.putExtra("position", this.position);
        intent.putExtra("value", 2);
        this.adapter.context.startActivity(intent);
    }
}
