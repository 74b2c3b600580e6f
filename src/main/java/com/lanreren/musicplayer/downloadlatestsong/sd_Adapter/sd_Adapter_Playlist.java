/*
 * Binds a list of sd_Playlist to rows of the sd_playlist_item layout, one row per list element:
 * the name goes to tv_title, the song count text to tv_album, and a tap passes the row's playlist
 * to sd_Fragment_Playlist.openPlaylistSongs. The list is kept by reference, so changes to it show
 * only after the adapter is notified.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_Fragment_Playlist;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Playlist;

import java.util.List;

/**
 * Playlist rows with name and song count; a tap opens the playlist's songs.
 */
public class sd_Adapter_Playlist extends RecyclerView.Adapter<sd_Adapter_Playlist.PlaylistViewHolder> {
    public final Activity activity;
    public final List<sd_Playlist> playlists;

    public sd_Adapter_Playlist(Activity activity, List<sd_Playlist> playlists) {
        this.activity = activity;
        this.playlists = playlists;
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistViewHolder(LayoutInflater.from(activity).inflate(R.layout.sd_playlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        // Final so the click lambda keeps the playlist of this position; each bind sets a new
        // listener, so a recycled row never opens its previous playlist.
        final sd_Playlist playlist = playlists.get(position);
        holder.name.setText(playlist.name);
        // For example a songCount of 12 shows "12 songs".
        holder.count.setText(playlist.songCount + " songs");
        holder.itemView.setOnClickListener(v -> sd_Fragment_Playlist.openPlaylistSongs(playlist));
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView count;

        public PlaylistViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_title);
            count = view.findViewById(R.id.tv_album);
        }
    }
}
