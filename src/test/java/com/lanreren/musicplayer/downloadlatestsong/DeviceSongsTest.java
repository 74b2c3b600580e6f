/*
 * Robolectric tests that launch the whole app on a device seeded by Host, then drive the Downloads
 * tab (tab_two) and the Library tab (tab_five) by clicking views and dialogs as a user would. What
 * a list shows is read from the adapter's static songList, so each check sees the list that the
 * open screen last handed over after sorting, filtering, renaming or deleting. Song actions go
 * through a row's bottom sheet, which the adapter keeps in a field. Each dialog that follows is
 * found as Robolectric's latest one.
 */
package com.lanreren.musicplayer.downloadlatestsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_Download_Folder_Music_Fragment;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;
import com.lanreren.musicplayer.downloadlatestsong.sd_Adapter.sd_Adapter_Songs;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Downloads and Library tabs on the media store stand-in, and the song actions. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSongsTest {
    sd_MainActivity activity;

    @Before
    public void startApp() throws Exception {
        activity = Host.launch();
    }

    RecyclerView openTab(int tab, int list) {
        return Host.openTab(activity, tab, list);
    }

    static List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        // songList is static and shared by every adapter, so this returns the last list any screen
        // set, in its current order.
        for (sd_Song song : sd_Adapter_Songs.songList) titles.add(song.title);
        return titles;
    }

    static File songFile(String name) {
        // Same folder and file names as the first two columns of Host.SONGS, so these are the
        // files the Downloads tab lists.
        return new File(Environment.getExternalStorageDirectory(), "Download Music Mp3/" + name);
    }

    @Test
    public void downloadsTabListsTheFolderSortsAndFilters() {
        openTab(R.id.tab_two, R.id.download_songs);
        // Only the three rows in the Download Music Mp3 folder appear, in title order; River Song
        // (Music) and Alarm (Ringtones) are left out.
        assertEquals(List.of("Blue Moon", "Morning Light", "Zebra Walk"), shownTitles());

        sd_Download_Folder_Music_Fragment fragment = (sd_Download_Folder_Music_Fragment)
                activity.getSupportFragmentManager().findFragmentByTag("tab_two");
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.sort));
        // The expected order follows the Host.SONGS sizes, largest first: 5242880, 3000 and 700
        // bytes. It is not the modified order, because Zebra Walk (200) is newer than Blue Moon
        // (100).
        fragment.sortDialog.findViewById(R.id.ch3).performClick();
        assertEquals(List.of("Morning Light", "Blue Moon", "Zebra Walk"), shownTitles());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sz_la", false));
        assertFalse(fragment.sortDialog.isShowing());

        // Matching ignores case, so MOON finds Blue Moon.
        fragment.searchView.setQuery("MOON", false);
        assertEquals(List.of("Blue Moon"), shownTitles());
        fragment.searchView.setQuery("nothing like it", false);
        // A query with no match empties the list and says so by toast rather than keeping the old
        // rows.
        assertEquals(List.of(), shownTitles());
        assertEquals("No data found...", ShadowToast.getTextOfLatestToast());
        fragment.searchView.setQuery("", false);
        assertEquals(3, shownTitles().size());
    }

    @Test
    public void libraryTabListsEverySong() {
        // Every row with is_music 1 appears whatever its folder, so River Song is included and
        // Alarm (is_music 0) is not; the order is by title.
        RecyclerView list = openTab(R.id.tab_five, R.id.recyclerview);
        assertEquals(List.of("Blue Moon", "Morning Light", "River Song", "Zebra Walk"), shownTitles());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    sd_Adapter_Songs openSheet(RecyclerView list, int row) {
        // Lets the list lay out first; until then findViewHolderForAdapterPosition has no holder
        // for the row and returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.menu_item).performClick();
        // The adapter is returned because the bottom sheet lives in its bottomSheetDialog field.
        return (sd_Adapter_Songs) list.getAdapter();
    }

    void rename(RecyclerView list, int row, String name) {
        openSheet(list, row).bottomSheetDialog.findViewById(R.id.rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputpdfname)).setText(name);
        dialog.findViewById(R.id.btn_ok1).performClick();
    }

    @Test
    public void songActionsPlayShareDetailRenameAndDelete() {
        RecyclerView list = openTab(R.id.tab_two, R.id.download_songs);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Morning Light", sd_MainActivity.musicService.getSongTitle());
        assertTrue(sd_MainActivity.musicService.isPlaying());

        // 3000 bytes: the kilobytes keep their remainder.
        openSheet(list, 0).bottomSheetDialog.findViewById(R.id.info_detail).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // 3000 / 1024 = 2.9296875, written with two decimals; the size comes from the row's SIZE
        // column, not from the 16 bytes Host writes to disk.
        assertEquals("2.93 KB", ((TextView) details.findViewById(R.id.tv_size)).getText().toString());
        // 245000 ms is 245 s, which is 4 min 5 s.
        assertEquals("04:05", ((TextView) details.findViewById(R.id.tv_length)).getText().toString());
        details.findViewById(R.id.ok).performClick();

        openSheet(list, 0).bottomSheetDialog.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a media row URI, not a file URI; id 2 fits Blue Moon being the
        // second row Host inserts.
        assertEquals(Uri.parse("content://media/external/audio/media/2"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        rename(list, 0, "");
        assertEquals("Name cannot be blank", ShadowToast.getTextOfLatestToast());
        // The extension is kept, so the name Zebra Walk collides with Zebra Walk.mp3 and Blue
        // Moon's file stays as it was.
        rename(list, 0, "Zebra Walk");
        assertEquals("File name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(songFile("Blue Moon.mp3").exists());
        rename(list, 0, "Night Sky");
        assertEquals("File renamed", ShadowToast.getTextOfLatestToast());
        assertFalse(songFile("Blue Moon.mp3").exists());
        assertTrue(songFile("Night Sky.mp3").exists());
        // After the rename, the row's title is the new file name with its extension, and the row
        // keeps its place at the top.
        assertEquals("Night Sky.mp3", shownTitles().get(0));

        // Row 2 is still Zebra Walk; the delete only happens once the confirmation's positive
        // button is pressed.
        openSheet(list, 2).bottomSheetDialog.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(songFile("Zebra Walk.mp3").exists());
        // The deleted row is dropped without re-sorting: Night Sky.mp3 stays ahead of Morning
        // Light.
        assertEquals(List.of("Night Sky.mp3", "Morning Light"), shownTitles());
    }
}
