/*
 * Backs a RecyclerView list of local songs. Each row shows title, artist and album art loaded by
 * Glide from the MediaStore album-art URI. Tapping a row hands the whole list and the tapped index
 * to sd_MainActivity.playSongs, and the menu icon opens a bottom sheet of share, details, delete,
 * rename, add-to-playlist and play actions for one song. Delete and rename change the file on
 * disk, then edit songList in place and notify the adapter so the rows match storage. Context and
 * list are static, so every instance and the nested listener classes read the values set by the
 * most recent constructor or updateSongs call.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Adapter;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;
import com.lanreren.musicplayer.downloadlatestsong.sd_Dialog.sd_AddPlaylistDialog;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils.Extras;

import app.util.debug.log.DebugLog;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder must cast each holder to
 * VideoViewHolder; onCreateViewHolder only ever creates that type.
 */
public class sd_Adapter_Songs extends RecyclerView.Adapter {
    /**
     * Set by the constructor and used for Glide, dialogs, toasts and system services. Row taps and
     * the add-playlist and play actions cast it to sd_MainActivity, so those actions need that
     * activity as the context.
     */
    public static Context appContext;
    /**
     * Read only when a VideoViewHolder is created: 1 makes the row menu icon visible, and any
     * other value leaves the layout's default visibility.
     */
    public static int viewMode = 0;
    /**
     * Holds the most recently opened sheet so the action listeners can dismiss it before opening
     * their own dialogs.
     */
    public BottomSheetDialog bottomSheetDialog;
    /**
     * Static and shared with the nested listener classes; both delete paths and the rename path
     * change it in place by position.
     */
    public static List<sd_Song> songList;

    /**
     * Keeps the caller's list itself rather than a copy, so removals made here also change the
     * caller's list.
     */
    public sd_Adapter_Songs(FragmentActivity mainActivity, List<sd_Song> mediaModels) {
        appContext = mainActivity;
        songList = mediaModels;
    }


    /**
     * Swaps in a fresh copy of the given list and redraws every row; later deletes then change
     * only that copy, not the caller's list.
     */
    public void updateSongs(List<sd_Song> mediaModels) {
        this.songList = new ArrayList<>();
        this.songList.addAll(mediaModels);
        this.notifyDataSetChanged();

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sd_song_item, parent, false));
    }

    /**
     * Binds one row. The listeners capture this bind-time position, which stays correct only
     * because delete notifies a range change that makes the following rows rebind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        final sd_Song songModel = songList.get(position);
        videoViewHolder.titleView.setText(songModel.title);
        videoViewHolder.albumView.setText(songModel.artist);
        // The album id is appended as the last path segment; for albumId 7 the URI ends in
        // albumart/7.
        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");

        Uri uri = ContentUris.withAppendedId(sArtworkUri,
                songList.get(position).albumId);

        // Glide shows the default song icon while loading and also when the URI has no art, so a
        // row never stays blank.
        Glide.with(appContext)
                .load(uri)
                .placeholder(R.drawable.ic_item_song_default)
                .error(R.drawable.ic_item_song_default)
                .into(videoViewHolder.thumbnailView);

        // A row tap plays the full current list starting at this row rather than queuing the
        // single song.
        videoViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.message("songs :::::   ").append(songList).toString();
                ((sd_MainActivity) appContext).playSongs(songList, position);
                // Sets the shared Extras state to 0 after playback has been handed to the
                // activity.
                Extras.instance.setState(0);

            }
        });


        videoViewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomMenu(songList, songModel, position);
            }
        });

    }

    /**
     * Builds a new bottom sheet on each call, fills its header with the song's artist, title and
     * art, and wires every action to the given song and position.
     */
    public void showBottomMenu(final List<sd_Song> songModels, final sd_Song songModel, final int position) {


        LayoutInflater layoutInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bottomSheetDialog = new BottomSheetDialog(appContext);
        View sheetView = layoutInflater.inflate(R.layout.sd_bottommenu_layout, null);
        bottomSheetDialog.setContentView(sheetView);

        LinearLayout share = (LinearLayout) sheetView.findViewById(R.id.share);
        LinearLayout info = (LinearLayout) sheetView.findViewById(R.id.info_detail);
        LinearLayout delete = (LinearLayout) sheetView.findViewById(R.id.delete);
        LinearLayout rename = (LinearLayout) sheetView.findViewById(R.id.rename);
        LinearLayout addplaylist = (LinearLayout) sheetView.findViewById(R.id.add_playlist);
        LinearLayout addplaying = (LinearLayout) sheetView.findViewById(R.id.add_playing);
        CircleImageView circleImageView = sheetView.findViewById(R.id.image_bt);
        TextView artist_tv = (TextView) sheetView.findViewById(R.id.artist_tv);
        TextView title_tv = (TextView) sheetView.findViewById(R.id.title_tv);


        artist_tv.setText(songModel.artist);
        title_tv.setText(songModel.title);
        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");


        Uri uri = ContentUris.withAppendedId(sArtworkUri,
                songModel.albumId);


        Glide.with(appContext)
                .load(uri)
                .placeholder(R.drawable.ic_item_song_default)
                .error(R.drawable.ic_item_song_default)
                .into(circleImageView);

        // Share leaves the sheet open; shareSong itself does nothing unless storage read
        // permission is granted.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSong(songModel.id);
            }
        });
        // Delete first closes the sheet, then asks for confirmation in a dialog that cannot be
        // cancelled by back or an outside tap.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                builder.setTitle(songModel.title);
                builder.setMessage("Delete Song from device ?");
                builder.setCancelable(false);

                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // A null path skips everything; a path whose file is missing is only
                        // logged, with no toast.
                        String filePath = songModel.path;
                        if (filePath != null) {
                            final File file = new File(filePath);
                            if (file.exists()) {
                                if (file.delete()) {
                                    DebugLog.message("file Deleted :").append(songModel.path).toString();
                                    // The scan asks MediaStore to notice that the file is gone;
                                    // the callback only logs, and the list is updated without
                                    // waiting for it.
                                    MediaScannerConnection.scanFile(appContext,
                                            new String[]{file.getAbsolutePath()}, new String[]{"audio/*"},
                                            new MediaScannerConnection.MediaScannerConnectionClient() {
                                                public void onMediaScannerConnected() {
                                                }

                                                public void onScanCompleted(String str, Uri uri) {
                                                    DebugLog.message("......file Deleted :").append(songModel.title).toString();
                                                }
                                            });
                                    // Removes by the bind-time position; the range-changed call
                                    // after the removal rebinds the rows that shifted up so their
                                    // captured positions match the list again.
                                    songList.remove(position);
                                    notifyItemRangeRemoved(position, 1);
                                    notifyItemRangeChanged(position, songList.size());
                                    Toast.makeText(appContext, "Song deleted", Toast.LENGTH_SHORT).show();
                                } else {
                                    DebugLog.message("file not Deleted :").append(songModel.title).toString();
                                    Toast.makeText(appContext, "Failed to delete song", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                DebugLog.message("file not exits :").append(songModel.title).toString();
                            }
                        }


                    }
                });

                builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // Shows a details dialog with title, artist, path, duration and a readable size; it closes
        // only through the OK view because cancel and outside touch are turned off.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                LayoutInflater inflater = LayoutInflater.from(appContext);
                View v1 = inflater.inflate(R.layout.sd_dialog_details, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                builder.setView(v1);
                builder.setCancelable(false);

                final AlertDialog alert = builder.create();
                TextView tv_title, tv_name, tv_location, tv_size, tv_length, tv_artis;
                tv_title = v1.findViewById(R.id.tv_title);
                tv_name = v1.findViewById(R.id.tv_name);
                tv_location = v1.findViewById(R.id.tv_location);
                tv_size = v1.findViewById(R.id.tv_size);
                tv_length = v1.findViewById(R.id.tv_length);
                tv_artis = v1.findViewById(R.id.tv_artist);
                LinearLayout linearLayout=v1.findViewById(R.id.ok);
                // Size is in bytes and each unit step divides by 1024; for 1536 bytes KB is 1.5,
                // so the text reads 1.50 KB.
                long size = songModel.size;
                double KB = size / 1024.0;
                double MB = (KB / 1024);
                double GB = (MB / 1024);
                double TB = (GB / 1024);
                String sizeStr = "";

                // Thresholds are 1024, 1024^2, 1024^3 and 1024^4; the last bound is widened to
                // long before multiplying, so 1024^4 does not wrap as an int.
                if (size < 1024) {
                    sizeStr = size + " Bytes";
                } else if (size >= 1024 && size < (1024 * 1024)) {
                    sizeStr = (String.format("%.2f", KB) + " KB");
                } else if (size >= (1024 * 1024) && size < (1024 * 1024 * 1024)) {
                    sizeStr = (String.format("%.2f", MB) + " MB");
                } else if (size >= (1024 * 1024 * 1024) && size < ((long) (1024 * 1024) * 1024 * 1024)) {
                    sizeStr = (String.format("%.2f", GB) + " GB");
                } else if (size >= (((long) (1024 * 1024) * 1024 * 1024))) {
                    sizeStr = (String.format("%.2f", TB) + " TB");
                }
                tv_size.setText(sizeStr);
                tv_title.setText(songModel.title);
                tv_artis.setText(songModel.artist);
                tv_name.setText(songModel.title);
                tv_location.setText(songModel.path);
                // Duration is shown exactly as the model stores it, with no formatting.
                tv_length.setText(songModel.duration);

                alert.setCanceledOnTouchOutside(false);
                alert.show();
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });
            }
        });
        // Rename leaves the bottom sheet open behind the rename dialog.
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameSong(songModel.path, position);
            }
        });

        // Closes the sheet and shows the playlist picker for this one song on the main activity's
        // fragment manager under the tag ADD_PLAYLIST.
        addplaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                sd_AddPlaylistDialog.newInstance(songModel).show(((sd_MainActivity) appContext).getSupportFragmentManager(), "ADD_PLAYLIST");
            }
        });
        // Same effect as tapping the row: the list passed to this method starts playing at this
        // position.
        addplaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomSheetDialog.dismiss();
                ((sd_MainActivity) appContext).playSongs(songModels, position);
                Extras.instance.setState(0);
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Shares the song by its MediaStore content URI, not by file path; for songId 42 the URI is
     * the external audio content URI followed by /42.
     */
    public void shareSong(long songId) {

        // Without read permission nothing happens and nothing is requested, so the tap has no
        // visible effect.
        if (ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // An id of 0 cannot form a usable media URI, so no share sheet is shown.
            if (songId == 0) return;
            String location = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() + "/" + songId;
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(location));
            share.setType("audio/*");
            appContext.startActivity(Intent.createChooser(share, appContext.getString(R.string.share)));
        }
    }

    /**
     * Shows a rename dialog. On OK the file is renamed in the same folder with a .mp3 extension,
     * and the row's title and path are updated.
     */
    public void renameSong(final String filePath, final int position) {


        try {
            final Dialog d = new Dialog(appContext);
            d.setContentView(R.layout.sd_rename_file);
            // A transparent window background lets the custom layout draw its own edges.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            d.setCancelable(false);
            final Button Cancel = (Button) d.findViewById(R.id.btn_cancel1);
            final EditText name = (EditText) d.findViewById(R.id.inputpdfname);
            final Button Done = (Button) d.findViewById(R.id.btn_ok1);

            // The dialog is dismissed before the name is checked, so a blank name closes it with
            // only a toast, and the user must reopen rename.
            Done.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (d != null) {
                        d.dismiss();
                    }
                    String as = name.getText().toString();

                    // Returning here also skips hiding the keyboard at the end of this handler.
                    if (as.equals("")) {
                        Toast.makeText(appContext, "Name cannot be blank", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        File from = new File(filePath);
                        // Keeps everything up to and including the last slash and adds the typed
                        // name plus .mp3; renaming /sdcard/Music/a.mp3 to b gives
                        // /sdcard/Music/b.mp3.
                        File to = new File(filePath.substring(0, filePath.lastIndexOf("/") + 1) + as + ".mp3");
                        // An existing target is reported and left untouched, so a rename never
                        // overwrites another file.
                        if (to.exists())
                            Toast.makeText(appContext, "File name already exists", Toast.LENGTH_LONG).show();

                        else if (from.renameTo(to)) {
                            // The title becomes the full new file name including .mp3, so b.mp3
                            // rather than b.
                            songList.get(position).title = to.getName();
                            songList.get(position).path = to.getPath();
                            notifyDataSetChanged();
                            Toast.makeText(appContext, "File renamed", Toast.LENGTH_LONG).show();

                            // Asks the media scanner to index the new path; a failure only prints
                            // the stack trace, and the rename stays in place.
                            try {
                                appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                        Uri.fromFile(to)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else
                            Toast.makeText(appContext, "File can't be renamed.", Toast.LENGTH_LONG).show();

                    }
                    // Hides the soft keyboard left open by the name field once the dialog has
                    // closed.
                    InputMethodManager inputManager = (InputMethodManager) appContext.getSystemService(
                            Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(name.getWindowToken(), 0);
                }
            });
            Cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (d != null) {
                        d.dismiss();

                    }
                }
            });
            d.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    /**
     * Caches the row's views once per holder so binding does no lookups.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public TextView titleView;
        public TextView albumView;
        public CircleImageView thumbnailView;
        public ImageView menuButton;


        public VideoViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.song_item_layout);
            titleView = view.findViewById(R.id.tv_title);
            albumView = view.findViewById(R.id.tv_album);
            thumbnailView = view.findViewById(R.id.image);
            menuButton = view.findViewById(R.id.menu_item);

            // Visibility is decided once when the holder is created, so a later viewMode change
            // affects only holders created afterwards.
            if(viewMode==1) {
                menuButton.setVisibility(View.VISIBLE);
            }
         }


    }

    /**
     * Same behaviour as the inline row tap, reading the static list and context; the adapter
     * argument is not stored.
     */
    public static class RowClickListener implements View.OnClickListener {
        public final int position;

        public RowClickListener(sd_Adapter_Songs adapter, int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            StringBuilder songsMessage = DebugLog.message("songs :::::   ");
            songsMessage.append(sd_Adapter_Songs.songList);
            songsMessage.toString();
            ((sd_MainActivity) sd_Adapter_Songs.appContext).playSongs(sd_Adapter_Songs.songList, this.position);
            Extras.instance.setState(0);
        }
    }

    /**
     * Opens the bottom menu through the given adapter, using the shared static list and the
     * position given at construction.
     */
    public static class MenuClickListener implements View.OnClickListener {
        public final sd_Adapter_Songs adapter;
        public final sd_Song song;
        public final int position;

        public MenuClickListener(sd_Adapter_Songs adapter, sd_Song song, int position) {
            this.adapter = adapter;
            this.song = song;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            this.adapter.showBottomMenu(sd_Adapter_Songs.songList, this.song, this.position);
        }
    }

    /**
     * Closes the given details dialog when the OK view is tapped.
     */
    public static class DetailsOkListener implements View.OnClickListener {
        public final AlertDialog dialog;

        public DetailsOkListener(sd_Adapter_Songs adapter, AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    /**
     * Closes the delete confirmation without touching the file.
     */
    public static class DeleteCancelListener implements DialogInterface.OnClickListener {
        public DeleteCancelListener(sd_Adapter_Songs adapter) {

        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }

    /**
     * Same delete flow as the inline confirmation: delete the file, scan its path, remove the row
     * and notify. It returns after the success and failure branches so each toast is shown only
     * once.
     */
    public static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        public final sd_Adapter_Songs adapter;
        public final sd_Song song;
        public final int position;

        public DeleteConfirmListener(sd_Adapter_Songs adapter, sd_Song song, int position) {
            this.adapter = adapter;
            this.song = song;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            String filePath = this.song.path;
            if (filePath != null) {
                final File file = new File(filePath);
                if (file.exists()) {
                    if (file.delete()) {
                        StringBuilder deletedMessage = DebugLog.message("file Deleted :");
                        deletedMessage.append(this.song.path);
                        deletedMessage.toString();
                        MediaScannerConnection.MediaScannerConnectionClient scanClient = new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(String str, Uri uri) {
                                StringBuilder scanMessage = DebugLog.message("......file Deleted :");
                                scanMessage.append(DeleteConfirmListener.this.song.title);
                                scanMessage.toString();
                            }
                        };
                        MediaScannerConnection.scanFile(sd_Adapter_Songs.appContext,
                                new String[]{file.getAbsolutePath()}, new String[]{"audio/*"}, scanClient);
                        // Uses the position fixed when this listener was created, so the list must
                        // not have shifted since then.
                        sd_Adapter_Songs.songList.remove(this.position);
                        this.adapter.notifyItemRangeRemoved(this.position, 1);
                        this.adapter.notifyItemRangeChanged(this.position, sd_Adapter_Songs.songList.size());
                        Toast.makeText(sd_Adapter_Songs.appContext, "Song deleted", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    StringBuilder notDeletedMessage = DebugLog.message("file not Deleted :");
                    notDeletedMessage.append(this.song.title);
                    notDeletedMessage.toString();
                    Toast.makeText(sd_Adapter_Songs.appContext, "Failed to delete song", Toast.LENGTH_SHORT).show();
                    return;
                }
                StringBuilder missingMessage = DebugLog.message("file not exits :");
                missingMessage.append(this.song.title);
                missingMessage.toString();
            }
        }
    }
}
