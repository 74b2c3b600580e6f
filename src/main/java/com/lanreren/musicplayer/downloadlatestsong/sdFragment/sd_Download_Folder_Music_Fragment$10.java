package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Handles the tm_old box in the sort sheet, which loadSongs maps to DATE_MODIFIED ascending.
 */
public class sd_Download_Folder_Music_Fragment$10 implements CompoundButton.OnCheckedChangeListener {

    public final sd_Download_Folder_Music_Fragment fragment;
    public final CheckBox timeOldBox;
    public final SharedPreferences.Editor editor;
    public final CheckBox titleDescBox;
    public final CheckBox sizeLargeBox;
    public final CheckBox titleAscBox;
    public final CheckBox sizeSmallBox;
    public final CheckBox timeNewBox;

    public sd_Download_Folder_Music_Fragment$10(sd_Download_Folder_Music_Fragment fragment, CheckBox timeOldBox, SharedPreferences.Editor editor, CheckBox titleDescBox, CheckBox sizeLargeBox, CheckBox titleAscBox, CheckBox sizeSmallBox, CheckBox timeNewBox) {
        this.fragment = fragment;
        this.timeOldBox = timeOldBox;
        this.editor = editor;
        this.titleDescBox = titleDescBox;
        this.sizeLargeBox = sizeLargeBox;
        this.titleAscBox = titleAscBox;
        this.sizeSmallBox = sizeSmallBox;
        this.timeNewBox = timeNewBox;
    }

    /**
     * Checking sets tm_old, clears the other five flags through a separate editor, unchecks the
     * other boxes and reloads. The unchecked boxes fire their own listeners, which only write
     * their own flag false, so tm_old stays true. Unchecking this box writes false without
     * reloading. Every change closes the sheet.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (this.timeOldBox.isChecked()) {
            this.editor.putBoolean("tm_old", true);
            this.editor.apply();

            SharedPreferences.Editor resetEditor = this.fragment.preferences.edit();
            resetEditor.putBoolean("sz_la", false);
            resetEditor.putBoolean("az_asc", false);
            resetEditor.putBoolean("az_dasc", false);
            resetEditor.putBoolean("sz_sm", false);
            resetEditor.putBoolean("tm_new", false);
            resetEditor.apply();

            this.titleDescBox.setChecked(false);
            this.sizeLargeBox.setChecked(false);
            this.titleAscBox.setChecked(false);
            this.sizeSmallBox.setChecked(false);
            this.timeNewBox.setChecked(false);

            this.fragment.loadSongs();
        } else {
            this.editor.putBoolean("tm_old", false);
            this.editor.apply();
        }

        this.fragment.sortDialog.dismiss();
    }
}
