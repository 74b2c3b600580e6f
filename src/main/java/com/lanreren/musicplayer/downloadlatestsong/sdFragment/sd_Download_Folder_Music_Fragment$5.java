package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Handles the az_asc box in the sort sheet, which loadSongs maps to TITLE ascending.
 */
public class sd_Download_Folder_Music_Fragment$5 implements CompoundButton.OnCheckedChangeListener {

    public final sd_Download_Folder_Music_Fragment fragment;
    public final CheckBox titleAscBox;
    public final SharedPreferences.Editor editor;
    public final CheckBox titleDescBox;
    public final CheckBox sizeLargeBox;
    public final CheckBox sizeSmallBox;
    public final CheckBox timeOldBox;
    public final CheckBox timeNewBox;

    public sd_Download_Folder_Music_Fragment$5(sd_Download_Folder_Music_Fragment fragment, CheckBox titleAscBox, SharedPreferences.Editor editor, CheckBox titleDescBox, CheckBox sizeLargeBox, CheckBox sizeSmallBox, CheckBox timeOldBox, CheckBox timeNewBox) {
        this.fragment = fragment;
        this.titleAscBox = titleAscBox;
        this.editor = editor;
        this.titleDescBox = titleDescBox;
        this.sizeLargeBox = sizeLargeBox;
        this.sizeSmallBox = sizeSmallBox;
        this.timeOldBox = timeOldBox;
        this.timeNewBox = timeNewBox;
    }

    /**
     * Checking sets az_asc, clears the other five flags through a separate editor, unchecks the
     * other boxes and reloads. Their listeners then fire and only write their own flag false, so
     * az_asc stays true. Unchecking this box writes false and keeps the current order until the
     * next load. Every change closes the sheet.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.titleAscBox.isChecked()) {
            this.editor.putBoolean("az_asc", true);
            this.editor.apply();
            SharedPreferences.Editor resetEditor = this.fragment.preferences.edit();
            resetEditor.putBoolean("sz_sm", false);
            resetEditor.putBoolean("az_dasc", false);
            resetEditor.putBoolean("sz_la", false);
            resetEditor.putBoolean("tm_new", false);
            resetEditor.putBoolean("tm_old", false);
            resetEditor.apply();
            this.titleDescBox.setChecked(false);
            this.sizeLargeBox.setChecked(false);
            this.sizeSmallBox.setChecked(false);
            this.timeOldBox.setChecked(false);
            this.timeNewBox.setChecked(false);
            String sizeSmallText = "sz_sm ::::   " + this.fragment.preferences.getBoolean("sz_sm", false);
            this.fragment.loadSongs();
        } else {
            this.editor.putBoolean("az_asc", false);
            this.editor.apply();
        }
        this.fragment.sortDialog.dismiss();
    }
}
