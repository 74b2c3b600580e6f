package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_NowPlayingViews;

import strings.outline.helper.util.DebugLog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Adapter.Adapter_Queue;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.bitmap;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.changeAlbumArt;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.palette;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Now-playing screen on top of Fragment_BasePlaying. It shows track details, progress, album art
 * and the play queue, and sends control taps to the service.
 */
public class Fragment_Playing1BasePlaying extends Fragment_BasePlaying {

  public palette paletteListener;
  public bitmap bitmapListener;

  public changeAlbumArt albumArtListener;

  public RecyclerView queueList;

  public Adapter_Queue queueAdapter;

  public List<sd_Song> displayedSongs = new ArrayList<>();
  public List<sd_Song> queueSongs = new ArrayList<>();

  public TextView titleView;
  public TextView artistView;
  public TextView positionView;
  public TextView durationView;

  public ImageView ivPrevious, ivNext, ivShuffle, ivRepeat, ivShare, ivQueue, ivMore, ivPlayPause;
  public ImageView albumArtView;

  public SeekBar seekBar;
  public static FrameLayout overlayLayout;
  public BottomSheetDialog queueDialog;
  public int queueIndex;
  public updateAlbumArt albumArtTask;

  /**
   * A single listener serves every control, picked by view id. Taps are ignored while no service
   * is bound.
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
          // The service picks the next repeat mode. The icon is redrawn afterwards so it follows
          // the service's state.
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

          // Sharing needs read-storage permission and a nonzero audio id. Otherwise the tap does
          // nothing.
          int hasPermisson = PlaybackStateCompatApi21.a(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
          if (hasPermisson == PackageManager.PERMISSION_GRANTED && currentTrack != 0) {
            // The id is appended to the external audio collection URI, so id 42 gives that URI
            // followed by "/42".
            Uri Audiouri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()+"/"+ currentTrack);
            final Intent musicIntent = new Intent(Intent.ACTION_SEND);
            musicIntent.putExtra(Intent.EXTRA_STREAM, Audiouri);
            musicIntent.setType("audio/*");
            getActivity().startActivity(Intent.createChooser(musicIntent, getActivity().getString(R.string.share)));
          }
      }
    }
  };

  /**
   * Static accessors let updateAlbumArt reach a given fragment's current listeners.
   */
  public static palette getPaletteListener(Fragment_Playing1BasePlaying playing) {
    return playing.paletteListener;
  }

  public static bitmap getBitmapListener(Fragment_Playing1BasePlaying playing) {
    return playing.bitmapListener;
  }

  /**
   * The host activity can supply listeners by implementing these interfaces. updateSongDetails
   * later replaces the bitmap and palette listeners with its own.
   */
  @Override
  public void onAttach(Context context) {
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
    // Cancelling here keeps a pending album-art task from reporting to a destroyed fragment.
    if(albumArtTask != null) {
      albumArtTask.cancel(true);
    }

    progressHandler.removeCallbacks(new ProgressRunnable(this));
    // Passing null clears every pending callback and message on the handler, so no progress update
    // runs after destroy.
    progressHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  /**
   * Drops the listener references once the fragment is detached.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    bitmapListener = null;
    paletteListener = null;
    albumArtListener = null;
  }

  @Override
  public void updateViews() {
    updateSongDetails();
    updatePlayPauseButton();
    updateShuffleState();
    updateRepeatState();
    // Artwork is loaded only while the fragment is attached, because it needs the activity.
    if (getActivity() != null) {
      getActivity().runOnUiThread(new Fragment_Playing1BasePlaying$6(this));
    }
    updateProgress();
    updateQueue();
  }

  /**
   * Does nothing without a service.
   */
  public void updateSongDetails() {
    if (musicService != null) {

      // set the song details
      String title = musicService.getTrackName();
      String artist = musicService.getArtistName();
      titleView.setText(title);
      // A marquee scrolls only while the TextView is selected.
      titleView.setSelected(true);
      titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

      artistView.setText(artist);

      // The listener is set again on every call. Only user drags seek, and only while playing or
      // paused, so progress set from code never causes a seek.
      seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
      // A duration of -1 leaves the previous max and duration label in place.
      if (duration != -1) {
        seekBar.setMax(duration);
        durationView.setText(formatTime((long)duration));
      }

      // set current queue position in adapter
      setQueuePosition(musicService.getQueuePosition());

      // Replaces any host-supplied bitmap listener so the art is drawn into albumArtView. The
      // palette listener ignores its result.
      bitmapListener = new bitmap() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
          albumArtView.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapChanged(Bitmap bitmap) {
          albumArtView.setImageBitmap(bitmap);
        }

      };

      paletteListener = new palette() {
        @Override
        public void onPaletteGenerated(Palette palette) {
        }
      };
    }
  }


  public final void updatePlayPauseButton() {
    if (musicService != null) {
      // The icon shows the action that is available: pause while playing, play otherwise.
      if (musicService.isPlaying()) {
        ivPlayPause.setImageResource(R.drawable.ic_pause);
      } else {
        ivPlayPause.setImageResource(R.drawable.ic_play);
      }
    }
  }

  /**
   * Any index reaches the adapter, including -1. The list call runs only for an index inside
   * displayedSongs.
   */
  public final void setQueuePosition(int index) {
    queueAdapter.a_3.a();
    queueAdapter.setSelectedPosition(index);
    if (index >= 0 && index < displayedSongs.size()) {
      queueList.g(index);
    }
  }

  /**
   * A non-empty queue rebuilds the layout manager, divider and adapter each time. An empty queue
   * keeps the previous list and adapter.
   */
  public final void updateQueue() {
    if(musicService == null) return;
    queueSongs = musicService.getQueue();
    DebugLog.builder("...........................queueList ::: ").append(queueSongs).toString();
    int queuePosition = musicService.getQueuePosition();

    if(queueSongs.size() > 0){
      // displayedSongs and queueSongs then refer to the same list from the service.
      displayedSongs = queueSongs;
      LinearLayoutManager queueManager = new LinearLayoutManager(getContext());
      queueManager.l(RecyclerView.VERTICAL);
      queueManager.b(true);
      queueList.setLayoutManager(queueManager);
      queueList.a(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
      queueList.setHasFixedSize(true);
      String queue_songs = "queue_songs ::   " + displayedSongs;
      queueAdapter  = new Adapter_Queue(getContext(), displayedSongs);
      queueList.setAdapter(queueAdapter);
    }

    setQueuePosition(queuePosition);
    queueAdapter.a_3.a();
  }

  public final void refreshAlbumArt() {
    if(getActivity() == null) return;
    getActivity().runOnUiThread(new Fragment_Playing1BasePlaying$6(this));
  }

  /**
   * Hours are dropped: 3,725,000 ms (1 h 2 min 5 s) gives "02:05". Values below 10 get a "0"
   * prefix.
   */
  public static String formatTime(long millis) {
    String output;
    long seconds = millis % 3600000;
    int minutes = (int) seconds / 60000;
    seconds = seconds % 60000;
    int second = (int) seconds / 1000;
    output = "";

    String secStr = second < 10 ? DebugLog.concat("0", second) : DebugLog.concat("", second);
    String minStr = minutes < 10 ? DebugLog.concat("0", minutes) : DebugLog.concat("", minutes);

    output += minStr + ":" + secStr;
    return output;
  }

}
