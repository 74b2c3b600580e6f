package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Handles the tm_new box in the sort sheet, which loadSongs maps to DATE_MODIFIED descending.
 */
public class  sd_Download_Folder_Music_Fragment$9 implements CompoundButton.OnCheckedChangeListener {

    public final sd_Download_Folder_Music_Fragment fragment;
    public final CheckBox timeNewBox;
    public final SharedPreferences.Editor editor;
    public final CheckBox titleDescBox;
    public final CheckBox sizeLargeBox;
    public final CheckBox titleAscBox;
    public final CheckBox sizeSmallBox;
    public final CheckBox timeOldBox;

    public sd_Download_Folder_Music_Fragment$9(sd_Download_Folder_Music_Fragment fragment, CheckBox timeNewBox, SharedPreferences.Editor editor, CheckBox titleDescBox, CheckBox sizeLargeBox, CheckBox titleAscBox, CheckBox sizeSmallBox, CheckBox timeOldBox) {
        this.fragment = fragment;
        this.timeNewBox = timeNewBox;
        this.editor = editor;
        this.titleDescBox = titleDescBox;
        this.sizeLargeBox = sizeLargeBox;
        this.titleAscBox = titleAscBox;
        this.sizeSmallBox = sizeSmallBox;
        this.timeOldBox = timeOldBox;
    }

    /**
     * Checking sets tm_new, clears the other five flags through a separate editor, unchecks the
     * other boxes and reloads. The unchecked boxes fire listeners that only write their own flag
     * false, so tm_new stays true. Unchecking this box writes false and leaves the current order.
     * Every change closes the sheet.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (this.timeNewBox.isChecked()) {
            this.editor.putBoolean("tm_new", true);
            this.editor.apply();

            SharedPreferences.Editor resetEditor = this.fragment.preferences.edit();
            resetEditor.putBoolean("sz_la", false);
            resetEditor.putBoolean("az_asc", false);
            resetEditor.putBoolean("az_dasc", false);
            resetEditor.putBoolean("sz_sm", false);
            resetEditor.putBoolean("tm_old", false);
            resetEditor.apply();

            this.titleDescBox.setChecked(false);
            this.sizeLargeBox.setChecked(false);
            this.titleAscBox.setChecked(false);
            this.sizeSmallBox.setChecked(false);
            this.timeOldBox.setChecked(false);

            this.fragment.loadSongs();
        } else {
            this.editor.putBoolean("tm_new", false);
            this.editor.apply();
        }

        this.fragment.sortDialog.dismiss();
    }
}
