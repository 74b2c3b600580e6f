/*
 * Shows the play queue as rows of title and artist, drawing the row at selectedPosition with a
 * highlight colour and every other row transparent. The list is kept by reference, not copied, so
 * changes to it show only once the owner notifies the adapter. setSelectedPosition also redraws
 * nothing by itself; the highlight moves on the next bind.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;

import java.util.List;

/**
 * Rows of the play queue; the song at the selected position is marked.
 */
public class Adapter_Queue extends RecyclerView.Adapter<Adapter_Queue.QueueViewHolder> {
    public final Context context;
    public final List<sd_Song> songs;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    public int selectedPosition = -1;

    public Adapter_Queue(Context context, List<sd_Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public QueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QueueViewHolder(LayoutInflater.from(context).inflate(R.layout.sd_song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(QueueViewHolder holder, int position) {
        holder.title.setText(songs.get(position).title);
        holder.artist.setText(songs.get(position).artist);
        // Both branches set a colour because rows are recycled; a reused row that was highlighted
        // before would otherwise keep that background.
        holder.itemView.setBackgroundColor(position == selectedPosition ? Color.parseColor("#FFE0B2") : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public static class QueueViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView artist;

        public QueueViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            // The artist text goes into the view with id tv_album of the shared sd_song_item
            // layout.
            artist = view.findViewById(R.id.tv_album);
            // The layout's menu_item view is hidden, so queue rows show no menu.
            view.findViewById(R.id.menu_item).setVisibility(View.GONE);
        }
    }
}
