package com.lanreren.musicplayer.downloadlatestsong.sd_Activity;

import android.content.DialogInterface;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Adapter.sd_Mp3ListAdapter;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Audio;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;

import java.util.List;

/**
 * Runs when a row in the fetched-audio dialog is tapped. It queues a download for the audioList
 * entry at that row.
 */
public class sd_Music_Player$7$1 implements DialogInterface.OnClickListener {
    public final sd_Music_Player activity;
    public final List audioList;
    
    public sd_Music_Player$7$1(sd_Music_Player activity, List audioList) {
        super();
        this.activity = activity;
        this.audioList = audioList;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row, which matches the audioList index. currentPosition is read at
        // tap time, so the name uses whatever song is current then. The name is that song's title,
        // a dot, then the entry's album, e.g. "Song" and "x" give "Song.x".
        sd_FileUtils.enqueueDownload(this.activity, ((sd_Audio)this.audioList.get(which)).title, sd_Mp3ListAdapter.mp3Beans.get(this.activity.currentPosition).title + "." + ((sd_Audio)this.audioList.get(which)).album);
    }
}
