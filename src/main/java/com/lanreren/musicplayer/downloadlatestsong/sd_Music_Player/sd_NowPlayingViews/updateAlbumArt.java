/*
 * Replaces an album's art in the media store. `doInBackground` deletes the existing album-art row
 * for the album id and builds the new values: the album id and the picked image path.
 * `onPostExecute`, on the UI thread, inserts that row, shows a toast with the result and, on
 * success, notifies observers, requests a media scan of the song file and reloads the fragment's
 * artwork. The listener passed in must be a `Fragment_Playing1BasePlaying.AlbumArtChangeListener`,
 * because it is cast to that class.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_NowPlayingViews;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.changeAlbumArt;

import java.io.File;

public class updateAlbumArt extends AsyncTask<Void, Void, Void>
{

  public String artPath;
  public String songPath;
  public ContentValues values;
  public Context context;
  public Uri albumArtUri;
  public long albumId;
  public changeAlbumArt listener;

    public updateAlbumArt(String artPath, String songPath, Context context, long albumId, changeAlbumArt listener)
    {
      this.artPath = artPath;
      this.songPath = songPath;
      this.context = context;
      this.albumId = albumId;
      this.listener = listener;
    }

    @Override
    public Void doInBackground(Void avoid[])
    {
      // Set here but also read in `onPostExecute`, which therefore depends on this method having
      // run.
      albumArtUri = Uri.parse("content://media/external/audio/albumart");
      try {
        // Deletes the row for this album, e.g. album 12 gives ".../albumart/12", so the insert
        // that follows leaves one entry for the album.
        context.getContentResolver().delete(ContentUris.withAppendedId(albumArtUri, albumId), null, null);
        values = new ContentValues();
        values.put("album_id", Long.valueOf(albumId));
        values.put("_data", artPath);
      }catch (Exception e){}
      return null;
    }

    @Override
    public void onPostExecute(Void void1)
    {
      super.onPostExecute(void1);
      // A null insert result or a missing song path counts as failure, and nothing else is done.
      if(context.getContentResolver().insert(albumArtUri, values) == null || songPath == null)
        Toast.makeText(context, "AlbumArt Failed",0).show();
      else{
        File file = new File(songPath);
        Toast.makeText(context, "AlbumArt Changed",0).show();
        // Notifying the album-art URI lets observers of it reload the new image.
        context.getContentResolver().notifyChange(albumArtUri, null);
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        // listener must be a Fragment_Playing1BasePlaying.AlbumArtChangeListener. The reload uses its stored path and
        // the fragment's current palette and bitmap listeners.
        Fragment_Playing1BasePlaying.AlbumArtChangeListener callback = (Fragment_Playing1BasePlaying.AlbumArtChangeListener) listener;
        // The album id is read from the service at completion, not taken from the `albumId` stored
        // in this task.
        sd_FileUtils.loadArtwork(callback.fragment.getContext(), callback.path, callback.fragment.getService().getAlbumId(),
            Fragment_Playing1BasePlaying.getPaletteListener(callback.fragment),
            Fragment_Playing1BasePlaying.getBitmapListener(callback.fragment));
      }
    }
  }
