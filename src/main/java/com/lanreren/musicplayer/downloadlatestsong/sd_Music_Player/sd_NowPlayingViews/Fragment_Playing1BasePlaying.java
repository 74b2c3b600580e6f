/*
 * Drives the now-playing screen by pulling state from the music service that the base class
 * supplies (`getService()` / `musicService`) into the title, artist, time labels, seek bar, album
 * art, control icons and a bottom-sheet queue list. `updateViews` is the refresh entry point. It
 * runs the details, play/pause, shuffle, repeat, artwork, progress and queue updates in that
 * order. `onCreateView` must run first, because every update method touches views it looks up.
 * Tapping the art or the more button opens an image picker. The picked image goes to an
 * `updateAlbumArt` task, which on success reloads the art through this fragment's current palette
 * and bitmap listeners.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_NowPlayingViews;

import app.util.debug.log.DebugLog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Adapter.Adapter_Queue;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.bitmap;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.changeAlbumArt;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.palette;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class Fragment_Playing1BasePlaying extends Fragment_BasePlaying {

  /**
   * Taken from the activity in `onAttach`, replaced by a no-op in `updateSongDetails` and cleared
   * in `onDetach`; whatever is set when `loadArtwork` runs receives the palette.
   */
  public palette paletteListener;
  /**
   * After `updateSongDetails`, both callbacks of this listener paint `albumArtView`, so artwork
   * loaded from then on shows in the view.
   */
  public bitmap bitmapListener;

  public changeAlbumArt albumArtListener;

  public RecyclerView queueList;

  public Adapter_Queue queueAdapter;

  /**
   * The list the queue adapter shows; `setQueuePosition` checks scroll targets against it, and
   * `updateQueue` swaps in the service queue whenever that queue is non-empty.
   */
  public List<sd_Song> displayedSongs = new ArrayList<>();
  public List<sd_Song> queueSongs = new ArrayList<>();

  public TextView titleView;
  public TextView artistView;
  public TextView positionView;
  public TextView durationView;

  public ImageView ivPrevious, ivNext, ivShuffle, ivRepeat, ivShare, ivQueue, ivMore, ivPlayPause;
  public ImageView albumArtView;

  public SeekBar seekBar;
  /**
   * Static, so every instance shares it and it holds the overlay from the most recently created
   * view.
   */
  public static FrameLayout overlayLayout;
  public BottomSheetDialog queueDialog;
  public int queueIndex;
  public updateAlbumArt albumArtTask;

  /**
   * One listener serves every control; with no service bound, each tap is ignored.
   */
  public View.OnClickListener controlClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if(getService() == null) return;
      switch (view.getId()) {
        case R.id.previous:
          getService().playPrevious(true);
          break;
        case R.id.play_pause_toggle:
          getService().togglePlayPause();
          break;
        case R.id.next:
          getService().playNext(true);
          break;
        case R.id.query_menu:
          queueDialog.show();
          break;
        case R.id.repeat_song:
          // The service picks the next repeat mode; the icon is then recoloured from the service
          // state rather than from the local value.
          int repeat_mode = getService().getNextRepeatMode();
          getService().setRepeatMode(repeat_mode);
          updateRepeatState();
          break;
        case R.id.shuffle_song:
          boolean shuffle = getService().isShuffleEnabled();
          getService().setShuffleEnabled(!shuffle);
          updateShuffleState();
          break;
        case R.id.iv_back:
          overlayLayout.setVisibility(View.GONE);
          break;
        case R.id.share_song:
          long currentTrack = getService().getAudioId();

          // Sharing needs storage read permission and a non-zero audio id; otherwise the tap does
          // nothing. The stream is the external audio collection URI with the id appended, e.g. id
          // 42 gives ".../42".
          int hasPermisson = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
          if (hasPermisson == PackageManager.PERMISSION_GRANTED && currentTrack != 0) {
            Uri Audiouri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()+"/"+ currentTrack);
            final Intent musicIntent = new Intent(Intent.ACTION_SEND);
            musicIntent.putExtra(Intent.EXTRA_STREAM, Audiouri);
            musicIntent.setType("audio/*");
            getActivity().startActivity(Intent.createChooser(musicIntent, getActivity().getString(R.string.share)));
          }
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Not attached to the container here, since the fragment framework adds the returned view
    // itself.
    View rootView = inflater.inflate(R.layout.sd_fragment_playing, container, false);
    titleView = rootView.findViewById(R.id.title);
    artistView = rootView.findViewById(R.id.artist);
    positionView = rootView.findViewById(R.id.start);
    durationView = rootView.findViewById(R.id.end);
    seekBar = rootView.findViewById(R.id.songProgressBar);
    albumArtView = rootView.findViewById(R.id.artwork);
    overlayLayout = rootView.findViewById(R.id.overlay);
    ivPrevious = rootView.findViewById(R.id.previous);
    ivNext = rootView.findViewById(R.id.next);
    ivShuffle = rootView.findViewById(R.id.shuffle_song);
    ivRepeat = rootView.findViewById(R.id.repeat_song);
    ivShare = rootView.findViewById(R.id.share_song);
    ivQueue = rootView.findViewById(R.id.query_menu);
    ivMore = rootView.findViewById(R.id.more);
    ivPlayPause = rootView.findViewById(R.id.play_pause_toggle);
    // `iv_back` goes through the same listener but gets no field, since only the click matters.
    for (View control : new View[]{ivPrevious, ivNext, ivShuffle, ivRepeat, ivShare, ivQueue, ivPlayPause,
        rootView.findViewById(R.id.iv_back)}) {
      control.setOnClickListener(controlClickListener);
    }
    // The album art and the more button both let the user pick a new image for the album.
    View.OnClickListener pickArt = v -> startActivityForResult(
        new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_ALBUM_ART);
    albumArtView.setOnClickListener(pickArt);
    ivMore.setOnClickListener(pickArt);
    // The queue list is built in code, not from the layout, and lives inside the bottom sheet. Its
    // adapter starts over the still-empty `displayedSongs`.
    queueList = new RecyclerView(getContext());
    queueAdapter = new Adapter_Queue(getContext(), displayedSongs);
    queueList.setLayoutManager(new LinearLayoutManager(getContext()));
    queueList.setAdapter(queueAdapter);
    queueDialog = new BottomSheetDialog(getContext());
    queueDialog.setContentView(queueList);
    return rootView;
  }

  /**
   * Request code that `onActivityResult` matches to recognise the image-picker result.
   */
  public static final int PICK_ALBUM_ART = 7;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == PICK_ALBUM_ART && data != null && data.getData() != null && getService() != null) {
      // The song path is captured now and stored in the listener, so the later reload targets the
      // song that was playing when the image was picked.
      String songPath = getService().getSongPath();
      albumArtTask = new updateAlbumArt(data.getData().getPath(), songPath, getContext(), getService().getAlbumId(),
          new AlbumArtChangeListener(this, songPath));
      albumArtTask.execute();
    }
  }

  public final void updateShuffleState() {
    if (musicService != null) {
      ivShuffle.setColorFilter(musicService.isShuffleEnabled() ? Color.parseColor("#4DD0E1") : Color.GRAY);
    }
  }

  /**
   * Grey without repeat, green when the queue repeats, orange when the song repeats.
   */
  public final void updateRepeatState() {
    if (musicService != null) {
      // Indexed by repeat mode, so the service must return 0, 1 or 2, or the lookup throws
      // `ArrayIndexOutOfBoundsException`.
      int[] colors = {Color.GRAY, Color.parseColor("#81C784"), Color.parseColor("#FFB74D")};
      ivRepeat.setColorFilter(colors[musicService.getRepeatMode()]);
    }
  }

  @Override
  public void updateProgress() {
    // A duration of -1 means no known duration, and the bar and label are then left unchanged.
    if (musicService != null && musicService.getDuration() != -1) {
      int position = musicService.getPlayerPosition();
      seekBar.setProgress(position);
      positionView.setText(formatTime(position));
    }
  }

  /**
   * Static accessors that `updateAlbumArt` uses to read the listeners at reload time, so it gets
   * whatever the fragment holds then.
   */
  public static palette getPaletteListener(Fragment_Playing1BasePlaying playing) {
    return playing.paletteListener;
  }

  public static bitmap getBitmapListener(Fragment_Playing1BasePlaying playing) {
    return playing.bitmapListener;
  }

  @Override
  public void onAttach(Context context) {
    // Each listener is taken only if the activity implements that interface; otherwise the field
    // keeps its previous value.
    if(context instanceof palette) {
      paletteListener = (palette) context;
    }

    if(context instanceof bitmap) {
      bitmapListener = (bitmap) context;
    }

    if(context instanceof changeAlbumArt) {
      albumArtListener = (changeAlbumArt) context;
    }

    if(context instanceof Queue) {
      Queue queueSourceProvider = (Queue) context;
    }

    super.onAttach(context);
  }

  @Override
  public void onDestroy() {
    if(albumArtTask != null) {
      albumArtTask.cancel(true);
    }

    // Passing null removes every pending callback and message, so no queued progress update
    // touches views after destruction.
    progressHandler.removeCallbacks(new ProgressRunnable(this));
    progressHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Dropping these references keeps the detached fragment from holding the activity.
    bitmapListener = null;
    paletteListener = null;
    albumArtListener = null;
  }

  @Override
  public void updateViews() {
    // Details come first because they install the bitmap listener that `ArtworkLoader` then uses.
    // They also set the seek bar max before `updateProgress` sets a position against it.
    updateSongDetails();
    updatePlayPauseButton();
    updateShuffleState();
    updateRepeatState();
    if (getActivity() != null) {
      // `runOnUiThread` runs the loader at once when called on the UI thread, and otherwise posts
      // it.
      getActivity().runOnUiThread(new ArtworkLoader(this));
    }
    updateProgress();
    updateQueue();
  }

  public void updateSongDetails() {
    if (musicService != null) {

      // set the song details
      String title = musicService.getTrackName();
      String artist = musicService.getArtistName();
      titleView.setText(title);
      titleView.setSelected(true);
      titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

      artistView.setText(artist);

      // Each call installs a fresh seek listener that replaces the previous one.
      seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          // Only user drags seek. `updateProgress` sets progress with `fromUser` false, so the
          // periodic updates do not feed back into seeks. Seeking also needs the player to be
          // playing or paused.
          if(fromUser) {
            if(getService() != null) {
              if(getService().isPlaying() || getService().isPaused())
                getService().seekTo(Fragment_Playing1BasePlaying.this.seekBar.getProgress());
            }
          }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
      });

      // set song duration
      int duration = musicService.getDuration();
      if (duration != -1) {
        // The max is in milliseconds, the same unit as `getPlayerPosition`, so progress maps
        // straight to playback time.
        seekBar.setMax(duration);
        durationView.setText(formatTime((long)duration));
      }

      // set current queue position in adapter
      setQueuePosition(musicService.getQueuePosition());

      // Replaces any bitmap listener the activity supplied in `onAttach`; both the ready and the
      // fallback bitmap go to the same view.
      bitmapListener = new bitmap() {
        @Override
        public void onBitmapReady(Bitmap bitmap) {
          albumArtView.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFallback(Bitmap bitmap) {
          albumArtView.setImageBitmap(bitmap);
        }

      };

      paletteListener = new palette() {
        @Override
        public void onPaletteReady(Palette palette) {
        }
      };
    }
  }


  public final void updatePlayPauseButton() {
    if (musicService != null) {
      if (musicService.isPlaying()) {
        ivPlayPause.setImageResource(R.drawable.ic_pause);
      } else {
        ivPlayPause.setImageResource(R.drawable.ic_play);
      }
    }
  }

  /**
   * The selection is set even when out of range. Only an index inside `displayedSongs` scrolls:
   * for example, index 5 with 3 songs marks the item but does not scroll.
   */
  public final void setQueuePosition(int index) {
    queueAdapter.notifyDataSetChanged();
    queueAdapter.setSelectedPosition(index);
    if (index >= 0 && index < displayedSongs.size()) {
      queueList.scrollToPosition(index);
    }
  }

  /**
   * A non-empty queue rebuilds the layout manager and adapter each time, and adds the divider
   * once. An empty queue keeps the previous list and adapter.
   */
  public final void updateQueue() {
    if(musicService == null) return;
    // The list object from the service becomes `displayedSongs` directly when it has songs.
    queueSongs = musicService.getQueue();
    DebugLog.builder("...........................queueList ::: ").append(queueSongs).toString();
    int queuePosition = musicService.getQueuePosition();

    if(queueSongs.size() > 0){
      displayedSongs = queueSongs;
      LinearLayoutManager queueManager = new LinearLayoutManager(getContext());
      queueManager.setOrientation(RecyclerView.VERTICAL);
      queueManager.setSmoothScrollbarEnabled(true);
      queueList.setLayoutManager(queueManager);
      // The count check keeps repeated calls from stacking dividers.
      if (queueList.getItemDecorationCount() == 0) {
        queueList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
      }
      queueList.setHasFixedSize(true);
      queueAdapter  = new Adapter_Queue(getContext(), displayedSongs);
      queueList.setAdapter(queueAdapter);
    }

    // The position is applied to whichever adapter is now current, whether new or kept from
    // before.
    setQueuePosition(queuePosition);
    queueAdapter.notifyDataSetChanged();
  }

  public final void refreshAlbumArt() {
    // A detached fragment has no activity to post to, so the refresh is skipped.
    if(getActivity() == null) return;
    getActivity().runOnUiThread(new ArtworkLoader(this));
  }

  /**
   * Formats milliseconds as mm:ss and drops whole hours. For example, 3725000 ms leaves 125000
   * after `% 3600000`, which gives 2 minutes and 5 seconds, i.e. "02:05"; 65000 gives "01:05".
   */
  public static String formatTime(long millis) {
    String output;
    long seconds = millis % 3600000;
    int minutes = (int) seconds / 60000;
    seconds = seconds % 60000;
    int second = (int) seconds / 1000;
    output = "";

    // Values under 10 get a "0" prefix so both fields are two digits.
    String secStr = second < 10 ? DebugLog.concat("0", second) : DebugLog.concat("", second);
    String minStr = minutes < 10 ? DebugLog.concat("0", minutes) : DebugLog.concat("", minutes);

    output += minStr + ":" + secStr;
    return output;
  }

  /**
   * Carries the fragment and the song path to `updateAlbumArt`, whose `onPostExecute` casts its
   * listener to this class to reload the art.
   */
  public static class AlbumArtChangeListener implements changeAlbumArt
  {
    public final Fragment_Playing1BasePlaying fragment;
    public final String path;

    public AlbumArtChangeListener(Fragment_Playing1BasePlaying fragment, String path) {
      this.fragment = fragment;
      this.path = path;
    }
  }

  /**
   * Loads artwork for the service's current song into the fragment's listeners as they are at run
   * time; the service must be non-null when it runs.
   */
  public static class ArtworkLoader implements Runnable
  {
    public final Fragment_Playing1BasePlaying fragment;

    public ArtworkLoader(Fragment_Playing1BasePlaying fragment) {
      this.fragment = fragment;
    }

    @Override
    public void run()
    {
      sd_FileUtils.loadArtwork(fragment.getContext(), fragment.getService().getSongPath(), fragment.getService().getAlbumId(),
          fragment.paletteListener, fragment.bitmapListener);
    }
  }
}
