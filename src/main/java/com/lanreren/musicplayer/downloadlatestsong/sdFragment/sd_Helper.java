/*
 * Holds a context for song-list helpers; filterSongs makes one pass over the list, keeps the
 * matching songs in their original order in a new list and leaves the given list unchanged.
 */
package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import android.content.Context;

import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Song list helpers of the song tabs.
 */
public class sd_Helper {
    public final Context context;

    public sd_Helper(Context context) {
        this.context = context;
    }

    /**
     * The songs whose title or artist contains the query, ignoring case; an empty query keeps all.
     */
    public List<sd_Song> filterSongs(List<sd_Song> songs, String query) {
        // Lowercased with Locale.ROOT, like the fields below, so matching does not depend on the
        // device language; a null query throws NullPointerException here.
        String needle = query.toLowerCase(Locale.ROOT);
        List<sd_Song> filtered = new ArrayList<>();
        for (sd_Song song : songs) {
            // Either field may match, e.g. query "sun" keeps a song titled "Sunrise"; an empty
            // query is contained in every string, so only songs whose title and artist are both
            // null are dropped.
            if ((song.title != null && song.title.toLowerCase(Locale.ROOT).contains(needle))
                    || (song.artist != null && song.artist.toLowerCase(Locale.ROOT).contains(needle))) {
                filtered.add(song);
            }
        }
        return filtered;
    }
}
