package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_NowPlayingViews;

import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;

/**
 * Loads artwork for the service's current song and album into the fragment's palette and bitmap
 * listeners.
 */
public class Fragment_Playing1BasePlaying$6 implements Runnable
{
  public final Fragment_Playing1BasePlaying this$0;

  public Fragment_Playing1BasePlaying$6(Fragment_Playing1BasePlaying playing) {
      this$0 = playing;
    }

    @Override
    public void run()
    {
      // Needs a bound service, because getService() is used here without a check.
      sd_FileUtils.loadArtwork(this$0.getContext(), this$0.getService().getSongPath(), this$0.getService().getAlbumId(),
          this$0.paletteListener, this$0.bitmapListener);
    }
  }
