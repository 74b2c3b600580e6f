package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Handles the sz_sm box in the sort sheet, which loadSongs maps to SIZE ascending.
 */
public class sd_Download_Folder_Music_Fragment$8 implements CompoundButton.OnCheckedChangeListener {

    public final sd_Download_Folder_Music_Fragment fragment;
    public final CheckBox sizeSmallBox;
    public final SharedPreferences.Editor editor;
    public final CheckBox titleDescBox;
    public final CheckBox sizeLargeBox;
    public final CheckBox titleAscBox;
    public final CheckBox timeOldBox;
    public final CheckBox timeNewBox;

    public sd_Download_Folder_Music_Fragment$8(sd_Download_Folder_Music_Fragment fragment, CheckBox sizeSmallBox, SharedPreferences.Editor editor, CheckBox titleDescBox, CheckBox sizeLargeBox, CheckBox titleAscBox, CheckBox timeOldBox, CheckBox timeNewBox) {
        this.fragment = fragment;
        this.sizeSmallBox = sizeSmallBox;
        this.editor = editor;
        this.titleDescBox = titleDescBox;
        this.sizeLargeBox = sizeLargeBox;
        this.titleAscBox = titleAscBox;
        this.timeOldBox = timeOldBox;
        this.timeNewBox = timeNewBox;
    }

    /**
     * Checking sets sz_sm, clears the other five flags through a separate editor, unchecks the
     * other boxes and reloads. The unchecked boxes fire listeners that only write their own flag
     * false, so sz_sm stays true. Unchecking this box writes false and leaves the current order.
     * Every change closes the sheet.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (this.sizeSmallBox.isChecked()) {
            this.editor.putBoolean("sz_sm", true);
            this.editor.apply();

            SharedPreferences.Editor resetEditor = this.fragment.preferences.edit();
            resetEditor.putBoolean("sz_la", false);
            resetEditor.putBoolean("az_asc", false);
            resetEditor.putBoolean("az_dasc", false);
            resetEditor.putBoolean("tm_new", false);
            resetEditor.putBoolean("tm_old", false);
            resetEditor.apply();

            this.titleDescBox.setChecked(false);
            this.sizeLargeBox.setChecked(false);
            this.titleAscBox.setChecked(false);
            this.timeOldBox.setChecked(false);
            this.timeNewBox.setChecked(false);

            this.fragment.loadSongs();
        } else {
            this.editor.putBoolean("sz_sm", false);
            this.editor.apply();
        }

        this.fragment.sortDialog.dismiss();
    }
}
