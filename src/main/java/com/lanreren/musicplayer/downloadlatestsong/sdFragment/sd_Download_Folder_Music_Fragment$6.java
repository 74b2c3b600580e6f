package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Handles the az_dasc box in the sort sheet, which loadSongs maps to TITLE descending.
 */
public class sd_Download_Folder_Music_Fragment$6 implements CompoundButton.OnCheckedChangeListener {

    public final sd_Download_Folder_Music_Fragment fragment;
    public final CheckBox titleDescBox;
    public final SharedPreferences.Editor editor;
    public final CheckBox titleAscBox;
    public final CheckBox sizeLargeBox;
    public final CheckBox sizeSmallBox;
    public final CheckBox timeOldBox;
    public final CheckBox timeNewBox;

    public sd_Download_Folder_Music_Fragment$6(sd_Download_Folder_Music_Fragment fragment, CheckBox titleDescBox, SharedPreferences.Editor editor, CheckBox titleAscBox, CheckBox sizeLargeBox, CheckBox sizeSmallBox, CheckBox timeOldBox, CheckBox timeNewBox) {
        this.fragment = fragment;
        this.titleDescBox = titleDescBox;
        this.editor = editor;
        this.titleAscBox = titleAscBox;
        this.sizeLargeBox = sizeLargeBox;
        this.sizeSmallBox = sizeSmallBox;
        this.timeOldBox = timeOldBox;
        this.timeNewBox = timeNewBox;
    }

    /**
     * Checking sets az_dasc, clears the other five flags through a separate editor, unchecks the
     * other boxes and reloads. The unchecked boxes fire listeners that only write their own flag
     * false, so az_dasc survives. Unchecking this box writes false without reloading. Every change
     * closes the sheet.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.titleDescBox.isChecked()) {
            this.editor.putBoolean("az_dasc", true);
            this.editor.apply();
            SharedPreferences.Editor resetEditor = this.fragment.preferences.edit();
            resetEditor.putBoolean("sz_sm", false);
            resetEditor.putBoolean("az_asc", false);
            resetEditor.putBoolean("sz_la", false);
            resetEditor.putBoolean("tm_new", false);
            resetEditor.putBoolean("tm_old", false);
            resetEditor.apply();
            this.titleAscBox.setChecked(false);
            this.sizeLargeBox.setChecked(false);
            this.sizeSmallBox.setChecked(false);
            this.timeOldBox.setChecked(false);
            this.timeNewBox.setChecked(false);
            this.fragment.loadSongs();
        } else {
            this.editor.putBoolean("az_dasc", false);
            this.editor.apply();
        }
        this.fragment.sortDialog.dismiss();
    }
}
