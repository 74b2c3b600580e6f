/*
 * Drives the Playlists tab and the Library's song menu under Robolectric, against a MediaStore
 * seeded through the activity's content resolver. startApp launches the app first, because the
 * resolver comes from the activity, then inserts two playlists with their members and idles. Each
 * test clicks rows, then checks both the rendered rows, through tab and rowText, and the stored
 * members, through songsOf. The assertions rely on insertion order: Evening gets playlist id 1,
 * Empty gets id 2 and the next new playlist gets id 3.
 */
package com.lanreren.musicplayer.downloadlatestsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_Main_fragment;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;
import com.lanreren.musicplayer.downloadlatestsong.sd_Adapter.sd_Adapter_Songs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Playlists tab, a playlist's songs, and adding songs to old and new playlists. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    sd_MainActivity activity;
    ContentResolver resolver;

    @Before
    public void startApp() throws Exception {
        activity = Host.launch();
        resolver = activity.getContentResolver();
        // "Evening" holds Blue Moon, Morning Light and the ringtone Alarm; "Empty" holds nothing.
        long evening = playlist("Evening");
        // Audio ids 2, 1 and 5 go in with play_order 0, 1 and 2. The tab and the song list are
        // expected to show only the first two, while songsOf reads raw members and returns all
        // three.
        member(evening, 2, 0);
        member(evening, 1, 1);
        member(evening, 5, 2);
        playlist("Empty");
        Host.idle();
    }

    long playlist(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // insert returns the new row's content Uri; its last path segment is the playlist id that
        // member and songsOf take.
        return Long.parseLong(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
    }

    void member(long playlist, long audio, int order) {
        ContentValues values = new ContentValues();
        values.put("audio_id", audio);
        values.put("play_order", order);
        resolver.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), values);
    }

    List<String> songsOf(long playlist) {
        List<String> titles = new ArrayList<>();
        // Sorting by play_order gives members in the order they were added, so an appended song
        // comes last. A playlist with no members gives an empty list.
        try (Cursor cursor = resolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist),
                new String[]{"title"}, null, null, "play_order")) {
            while (cursor.moveToNext()) titles.add(cursor.getString(0));
        }
        return titles;
    }

    RecyclerView tab(int id, int list) {
        return Host.openTab(activity, id, list);
    }

    String rowText(RecyclerView list, int row, int view) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so row must
        // be on screen or this throws a NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(view)).getText().toString();
    }

    @Test
    public void tabListsPlaylistsAndOpensOneUntilBack() {
        RecyclerView playlists = tab(R.id.tab_four, R.id.rv_playlist);
        assertEquals("Evening", rowText(playlists, 0, R.id.tv_title));
        assertEquals("2 songs", rowText(playlists, 0, R.id.tv_album));
        assertEquals("0 songs", rowText(playlists, 1, R.id.tv_album));

        playlists.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.idle();
        assertEquals(1, sd_MainActivity.navigationDepth);
        RecyclerView songs = activity.findViewById(R.id.recyclerview);
        assertEquals("Blue Moon", rowText(songs, 0, R.id.tv_title));
        assertEquals("Morning Light", rowText(songs, 1, R.id.tv_title));
        // Three members were inserted, so a count of 2 means the ringtone member is left out of
        // the list as well as out of the "2 songs" label.
        assertEquals("only the counted songs", 2, songs.getAdapter().getItemCount());

        activity.onBackPressed();
        Host.idle();
        assertEquals(0, sd_MainActivity.navigationDepth);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab_four").isVisible());
        activity.onBackPressed();
        Host.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab_one") instanceof sd_Main_fragment);
    }

    /** Opens the Library's sheet for Zebra Walk, then "add to playlist", and picks a row. */
    void addZebraWalkTo(int row) {
        RecyclerView library = tab(R.id.tab_five, R.id.recyclerview);
        library.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.menu_item).performClick();
        sd_Adapter_Songs adapter = (sd_Adapter_Songs) library.getAdapter();
        adapter.bottomSheetDialog.findViewById(R.id.add_playlist).performClick();
        Host.idle();
        // The latest dialog is the add-to-playlist list: row 0 is "New playlist" and the seeded
        // playlists follow, so row 1 is Evening.
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("New playlist", rows.getAdapter().getItem(0));
        rows.performItemClick(rows, row, row);
        Host.idle();
    }

    void createPlaylist(String name) {
        // Assumes the latest dialog is the name prompt built by MaterialDialog.Builder, whose
        // EditText and positive button carry android.R.id.edit and button1.
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(android.R.id.edit)).setText(name);
        create.findViewById(android.R.id.button1).performClick();
        Host.idle();
    }

    @Test
    public void songGoesToAnOldOrANewPlaylistAndATakenNameIsRefused() {
        // Row 1 is Evening (id 1), so Zebra Walk is appended after its three members, last in
        // play_order.
        addZebraWalkTo(1);
        assertEquals(List.of("Blue Moon", "Morning Light", "Alarm", "Zebra Walk"), songsOf(1));

        addZebraWalkTo(0);
        createPlaylist("Road");
        assertEquals(List.of("Zebra Walk"), songsOf(3));

        addZebraWalkTo(0);
        createPlaylist("Evening");
        assertEquals("Unable to create playlist", ShadowToast.getTextOfLatestToast());
        // Clears the previous refusal's toast, so the next assertion can only pass on a new one.
        ShadowToast.reset();
        addZebraWalkTo(0);
        createPlaylist("");
        assertEquals("Unable to create playlist", ShadowToast.getTextOfLatestToast());
    }
}
