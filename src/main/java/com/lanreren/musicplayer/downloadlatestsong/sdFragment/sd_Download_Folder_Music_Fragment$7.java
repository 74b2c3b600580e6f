package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Handles the sz_la box in the sort sheet, which loadSongs maps to SIZE descending.
 */
public class sd_Download_Folder_Music_Fragment$7 implements CompoundButton.OnCheckedChangeListener {

    public final sd_Download_Folder_Music_Fragment fragment;
    public final CheckBox sizeLargeBox;
    public final SharedPreferences.Editor editor;
    public final CheckBox titleDescBox;
    public final CheckBox titleAscBox;
    public final CheckBox sizeSmallBox;
    public final CheckBox timeOldBox;
    public final CheckBox timeNewBox;

    public sd_Download_Folder_Music_Fragment$7(sd_Download_Folder_Music_Fragment fragment, CheckBox sizeLargeBox, SharedPreferences.Editor editor, CheckBox titleDescBox, CheckBox titleAscBox, CheckBox sizeSmallBox, CheckBox timeOldBox, CheckBox timeNewBox) {
        this.fragment = fragment;
        this.sizeLargeBox = sizeLargeBox;
        this.editor = editor;
        this.titleDescBox = titleDescBox;
        this.titleAscBox = titleAscBox;
        this.sizeSmallBox = sizeSmallBox;
        this.timeOldBox = timeOldBox;
        this.timeNewBox = timeNewBox;
    }

    /**
     * Checking sets sz_la, clears the other five flags through a separate editor, unchecks the
     * other boxes and reloads. The unchecked boxes fire listeners that only write their own flag
     * false, so sz_la stays true. Unchecking this box writes false and leaves the current order.
     * Every change closes the sheet.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (this.sizeLargeBox.isChecked()) {
            this.editor.putBoolean("sz_la", true);
            this.editor.apply();

            SharedPreferences.Editor resetEditor = this.fragment.preferences.edit();
            resetEditor.putBoolean("sz_sm", false);
            resetEditor.putBoolean("az_asc", false);
            resetEditor.putBoolean("az_dasc", false);
            resetEditor.putBoolean("tm_new", false);
            resetEditor.putBoolean("tm_old", false);
            resetEditor.apply();

            this.titleDescBox.setChecked(false);
            this.titleAscBox.setChecked(false);
            this.sizeSmallBox.setChecked(false);
            this.timeOldBox.setChecked(false);
            this.timeNewBox.setChecked(false);

            this.fragment.loadSongs();
        } else {
            this.editor.putBoolean("sz_la", false);
            this.editor.apply();
        }

        this.fragment.sortDialog.dismiss();
    }
}
