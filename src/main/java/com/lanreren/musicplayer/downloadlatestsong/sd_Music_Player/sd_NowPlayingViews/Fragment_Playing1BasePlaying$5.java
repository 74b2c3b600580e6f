package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_NowPlayingViews;

import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.changeAlbumArt;

/**
 * Holds the fragment and the path that updateAlbumArt reloads artwork from after a change.
 */
public class Fragment_Playing1BasePlaying$5 implements changeAlbumArt
{
  public final Fragment_Playing1BasePlaying this$0;
  public final String val$path;

  public Fragment_Playing1BasePlaying$5(Fragment_Playing1BasePlaying playing, String s) {
      this$0 = playing;
      val$path = s;
    }
  }
