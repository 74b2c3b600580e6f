package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Adapter;

import android.content.DialogInterface;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Audio;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Mp3Bean;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;

import java.util.List;

// Downloads the audio picked from the list, named after the song
public class sd_Mp3ListAdapter$2$2$1 implements DialogInterface.OnClickListener {
    public final sd_Mp3ListAdapter adapter;

    public final sd_Mp3Bean bean;

    public final List audios;

    public sd_Mp3ListAdapter$2$2$1(sd_Mp3ListAdapter adapter, sd_Mp3Bean bean, List audios) {
        this.adapter = adapter;
        this.bean = bean;
        this.audios = audios;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes items, which is built in the same order as audios. The audio's title is
        // passed as the download address, and the file is named songName.album.
        sd_FileUtils.enqueueDownload(this.adapter.act, ((sd_Audio)this.audios.get(which)).title, this.bean.title + "." + ((sd_Audio)this.audios.get(which)).album);
    }
}
