/*
 * Streams one song at a time from a URL held in one of two static lists, with previous and next
 * that wrap around, auto-advance on completion, a seek bar and a loading dialog. playSong resets
 * the one shared MediaPlayer and prepares it in the background. PreparedListener then starts
 * playback and the 100 ms progress runnable, which updates the times and bar and dismisses the
 * dialog. Every caller sets currentPosition after playSong returns, and the download button reads
 * it. The screen also loads a native ad into a frame sized from the screen height, and calls
 * AppAds.show on about half of creations.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Activity;

import app.util.debug.log.DebugLog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lanreren.musicplayer.downloadlatestsong.AppAds;
import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Adapter.sd_Song_Adapter;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Adapter.sd_Mp3ListAdapter;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Audio;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net.sd_NetCallback;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Player screen for one entry of one of two static lists, chosen by the "value" extra. A value of
 * 1 uses sd_Mp3ListAdapter.mp3Beans (downloadUrl field). A value of 2 uses sd_Song_Adapter.dataItems
 * (link field). Any other value makes playback, skipping and download do nothing. currentPosition is the
 * index into the selected list.
 */
public class sd_Music_Player extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {
    /**
     * Its height is set in onCreate to 400/1280 of the screen height.
     */
    public FrameLayout hybridAdsContainer;
    public ImageView nextButton;
    public ImageView playButton;
    public ImageView previousButton;
    public SeekBar progressBar;
    /**
     * Converts between milliseconds, percents and display text for the progress loop and the seek
     * bar.
     */
    public Utilities utilities;

    /**
     * Handlers update this after each playSong call, and the download branch reads it.
     */
    public int currentPosition = 0;
    /**
     * Screen height in pixels, set in onCreate before the ad request so populateAdView can scale
     * the ad media from it.
     */
    public int screenHeight = 0;
    public TextView startTimeText, endTimeText, songNameText;
    public MediaPlayer mediaPlayer;
    /**
     * 1 selects sd_Mp3ListAdapter.mp3Beans and 2 selects sd_Song_Adapter.dataItems.
     */
    public int sourceType;
    /**
     * Created with the activity on the main thread, so the progress runnable posted to it can
     * touch views.
     */
    public android.os.Handler handler = new android.os.Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_activity_music__player);

        // A missing extra starts at index 0.
        currentPosition = getIntent().getIntExtra("position", 0);
        sourceType = getIntent().getIntExtra("value", 0);


        progressBar = findViewById(R.id.songProgressBar);
        startTimeText = findViewById(R.id.start);
        endTimeText = findViewById(R.id.end);
        songNameText = findViewById(R.id.songname);

        previousButton = findViewById(R.id.previous);
        playButton = findViewById(R.id.play);
        nextButton = findViewById(R.id.next);
        downloadButton = findViewById(R.id.download);
        shareButton = findViewById(R.id.share);


        // A new sd_MainActivity instance is constructed here only to call releaseServiceOnStop on
        // it.
        new sd_MainActivity().releaseServiceOnStop();
        // Clears notification id 1127 while this screen plays.
        NotificationManagerCompat.from(sd_Music_Player.this).cancel(1127);

        // playSong and the skip handlers show this dialog again. The progress runnable or onError
        // dismisses it.
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Please wait song in loading...");
        loadingDialog = dialogBuilder.show();


        // This single player is reused for every song. playSong resets it instead of creating a
        // new one.
        mediaPlayer = new MediaPlayer();
        utilities = new Utilities();

        progressBar.setOnSeekBarChangeListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);

        // Runs playSong on the main thread one second after onCreate returns. The source then
        // loads in the background.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playSong(currentPosition);
            }
        }, 1000);


        // All five buttons route to onClick, which branches on the view id.
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);


        // to get current device width and height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenHeight = displayMetrics.heightPixels;
        hybridAdsContainer = (FrameLayout) findViewById(R.id.hybridads);

        // For example, a 1920-pixel-high screen gives 1920 * 400 / 1280 = 600 pixels.
        int adHeight = ((screenHeight * 400) / 1280);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hybridAdsContainer.getLayoutParams();
        layoutParams.height = adHeight;


        // The ad unit id comes from a string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.ad_native_admob_id));

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // A loaded ad is inflated and placed into the placeholder by NativeAdLoadedListener.
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));


        builder.withAdListener(new NativeAdFailureListener(this)).withNativeAdOptions(adOptions);


        // the second listener replaces the first one on the same builder
        AdLoader adLoader = builder.withAdListener(new NativeAdListener(this))
                .build();


        // The load is asynchronous. Results arrive only through the listeners attached to the
        // builder.
        adLoader.loadAd(new AdRequest.Builder().build());

        Random random = new Random();
        // nextInt(2) yields 0 or 1, so AppAds.show runs on about half of the times this screen is
        // created.
        int randome = random.nextInt(2);

        DebugLog.log("randome -- ", randome);

        if (randome == 1) {
            AppAds.show();
        }


    } // end oncreate

    /**
     * 1 gives the ad media 200/1280 of the screen height and 0 collapses it to zero height. Any
     * other value keeps 200.
     */
    public int adMediaSizeMode = 1;
    public AlertDialog loadingDialog;
    public AlertDialog.Builder dialogBuilder;

    /**
     * Starts the player from the beginning once it reports prepared, and the progress loop with it.
     */
    public class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.seekTo(0);
            mp.start();
            // The progress loop is restarted here because playSong removed it before loading.
            scheduleProgressUpdate();
        }
    }

    /**
     * A song that cannot be opened or loaded stops the progress loop, closes the loading dialog
     * and tells the user. Returning true keeps onCompletion from moving on.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        handler.removeCallbacks(runnable);
        // This is also reached from playSong's catch blocks, right after playSong showed the
        // dialog, so the dialog does not stay open on a failed load.
        loadingDialog.dismiss();
        Toast.makeText(this, "This song can't be played", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Loads songIndex from the list chosen by sourceType and shows its title. The player prepares
     * it in the background, and PreparedListener starts it and the progress loop. It does not
     * change currentPosition; callers set that after this returns. Player exceptions are printed
     * and passed to onError.
     */
    public void playSong(int songIndex) {
        DebugLog.log("playSong :::   ", songIndex);

        // The two branches differ only in the list read and its URL field. A sourceType other than
        // 1 or 2 leaves the player and views untouched.
        if (sourceType == 1) {

            try {
                loadingDialog.show();
                // The progress loop stops while the song loads, as the player has no duration yet.
                handler.removeCallbacks(runnable);
                // reset returns the player to the idle state that setDataSource requires, whether
                // it was playing, prepared or in error.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(sd_Mp3ListAdapter.mp3Beans.get(songIndex).downloadUrl);

                // The source loads off the main thread, so a remote URL does not hold up the screen.
                mediaPlayer.prepareAsync();

                // The listener is set after prepareAsync. The prepared callback is delivered
                // through the main thread's looper, which cannot run it until this method returns.
                mediaPlayer.setOnPreparedListener(new PreparedListener());


                String title = sd_Mp3ListAdapter.mp3Beans.get(songIndex).title;

                songNameText.setText(title);
                // The pause icon is shown at once, before the song actually starts.
                playButton.setImageResource(R.drawable.ic_pause);
                progressBar.setProgress(0);
                // A range of 0 to 100 matches both the percent from progressPercent and the
                // buffering percent used as secondary progress.
                progressBar.setMax(100);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (IllegalStateException e) {

                e.printStackTrace();
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (IOException e) {

                e.printStackTrace();
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }

        // Same steps as the first branch, with the URL taken from the link field.
        if (sourceType == 2) {
            try {
                loadingDialog.show();
                handler.removeCallbacks(runnable);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(sd_Song_Adapter.dataItems.get(songIndex).link);

                mediaPlayer.prepareAsync();

                mediaPlayer.setOnPreparedListener(new PreparedListener());


                String title = sd_Song_Adapter.dataItems.get(songIndex).title;

                songNameText.setText(title);
                playButton.setImageResource(R.drawable.ic_pause);
                progressBar.setProgress(0);
                progressBar.setMax(100);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (IOException e) {
                e.printStackTrace();
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }

    }

    /**
     * The first tick comes 100 ms after the call, and the runnable reposts itself from then on.
     */
    public void scheduleProgressUpdate() {
        handler.postDelayed(runnable, 100);
    }

    /**
     * Every 100 ms, shows elapsed and total time, sets the bar to the played percent and dismisses
     * the loading dialog. playSong, onError, onDestroy and onStartTrackingTouch stop it.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Both values are in milliseconds.
            long startTime = mediaPlayer.getCurrentPosition();
            long endTime = mediaPlayer.getDuration();

            endTimeText.setText("" + utilities.formatTime(endTime));
            startTimeText.setText("" + utilities.formatTime(startTime));

            // For example, 30,500 ms of a 200,000 ms song gives 30 of 200 seconds, so 15.
            int progress = (int) (utilities.progressPercent(startTime, endTime));

            DebugLog.log("progress :::   ", progress);

            // The dialog closes once 1% has played. For a 200-second song that is after 2 seconds.
            if (progress >= 1) {
                loadingDialog.dismiss();
            }


            progressBar.setProgress(progress);

            // Reposting keeps the loop alive until a removeCallbacks call drops the pending post.
            handler.postDelayed(this, 100);
        }
    };

    public ImageView shareButton;
    public ImageView downloadButton;

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        DebugLog.log("onBufferingUpdate  :::  ", percent);
        // The buffered percent shows as secondary progress on the same 0 to 100 bar.
        progressBar.setSecondaryProgress(percent);
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        // Every info event is reported as handled, and no action is taken.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play:
                // Tapping play toggles between pause and start and swaps the icon to match.
                if (mediaPlayer.isPlaying()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        playButton.setImageResource(R.drawable.ic_play);
                    }
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        playButton.setImageResource(R.drawable.ic_pause);
                    }
                }
                break;

            case R.id.previous:
                // With 5 songs, index 3 goes to 2, and index 0 wraps to 4 in the branch below.
                if (currentPosition > 0) {
                    playSong(currentPosition - 1);
                    currentPosition = currentPosition - 1;
                } else {
                    if (sourceType == 1) {
                        loadingDialog.show();
                        // play last song
                        playSong(sd_Mp3ListAdapter.mp3Beans.size() - 1);
                        // The index is set from the list size after playSong returns, matching the
                        // index just played.
                        currentPosition = sd_Mp3ListAdapter.mp3Beans.size() - 1;
                    }

                    if (sourceType == 2) {
                        loadingDialog.show();
                        // play last song
                        playSong(sd_Song_Adapter.dataItems.size() - 1);
                        currentPosition = sd_Song_Adapter.dataItems.size() - 1;
                    }
                }

                break;

            case R.id.next:
                // Next moves one step forward and wraps from the last index to 0. With 5 songs,
                // index 4 goes to 0.
                loadingDialog.show();
                if (sourceType == 1) {
                    if (currentPosition < sd_Mp3ListAdapter.mp3Beans.size() - 1) {
                        playSong(currentPosition + 1);
                        currentPosition = currentPosition + 1;
                    } else {
                        // play first song
                        playSong(0);
                        currentPosition = 0;
                    }
                }
                if (sourceType == 2) {
                    if (currentPosition < sd_Song_Adapter.dataItems.size() - 1) {
                        playSong(currentPosition + 1);
                        currentPosition = currentPosition + 1;
                    } else {
                        // play first song
                        playSong(0);
                        currentPosition = 0;
                    }
                }
                break;

            // Share has no action.
            case R.id.share:
                break;

            case R.id.download:
                if (sourceType == 1) {
                    // An empty downloadUrl means the direct link is not known. The song's pageUrl
                    // is fetched for a list of audio links instead.
                    if (TextUtils.isEmpty(sd_Mp3ListAdapter.mp3Beans.get(currentPosition).downloadUrl)) {
                        final ProgressDialog progressDialog = new ProgressDialog(sd_Music_Player.this);
                        progressDialog.setMessage("loading");
                        progressDialog.show();
                        // The progress dialog is dismissed on both success and failure.
                        sd_FileUtils.fetchAudioList(sd_Mp3ListAdapter.mp3Beans.get(currentPosition).pageUrl, new sd_NetCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                // The response is cast on the assumption that it is a List of
                                // sd_Audio.
                                List<sd_Audio> audioList = (List<sd_Audio>) response;
                                progressDialog.dismiss();
                                // A null or empty list only closes the progress dialog and shows
                                // nothing.
                                if (audioList != null && audioList.size() > 0) {
                                    // Each dialog item is the raw URL of one audio entry, in list
                                    // order, so the tapped index matches audioList.
                                    String[] arrayAudioUrl = new String[audioList.size()];
                                    for (int i = 0; i < arrayAudioUrl.length; i++) {
                                        arrayAudioUrl[i] = audioList.get(i).getUrl();
                                    }

                                    AlertDialog.Builder builder = new AlertDialog.Builder(sd_Music_Player.this);
                                    builder.setTitle(sd_Mp3ListAdapter.mp3Beans.get(currentPosition).title);
                                    // The tapped index and this list are passed to
                                    // AudioPickListener, which starts the download.
                                    builder.setItems(arrayAudioUrl, new AudioPickListener(sd_Music_Player.this, audioList));
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                progressDialog.dismiss();
                                Toast.makeText(sd_Music_Player.this, "Download links failed to load", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // The name is "title - artist" when an artist is present, for example
                        // "Song - Band", otherwise just the title.
                        String downloadFileName = "";
                        if (!TextUtils.isEmpty(sd_Mp3ListAdapter.mp3Beans.get(currentPosition).artist)) {
                            downloadFileName = sd_Mp3ListAdapter.mp3Beans.get(currentPosition).title + " - " + sd_Mp3ListAdapter.mp3Beans.get(currentPosition).artist;
                        } else {
                            downloadFileName = sd_Mp3ListAdapter.mp3Beans.get(currentPosition).title;
                        }
                        sd_FileUtils.enqueueDownload(sd_Music_Player.this, sd_Mp3ListAdapter.mp3Beans.get(currentPosition).downloadUrl,
                                downloadFileName);
                    }
                } else if (sourceType == 2) {
                    // For the second list, an empty link makes the download button do nothing.
                    if (!TextUtils.isEmpty(sd_Song_Adapter.dataItems.get(currentPosition).link)) {
                        String name = "";
                        if (!TextUtils.isEmpty(sd_Song_Adapter.dataItems.get(currentPosition).artist)) {
                            name = sd_Song_Adapter.dataItems.get(currentPosition).title + " - " + sd_Song_Adapter.dataItems.get(currentPosition).artist;
                        } else {
                            name = sd_Song_Adapter.dataItems.get(currentPosition).title;
                        }
                        sd_FileUtils.enqueueDownload(sd_Music_Player.this, sd_Song_Adapter.dataItems.get(currentPosition).link, name);

                    }
                }

                break;


        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // A finished song advances like the next button, wrapping from the last index to 0.
        if (sourceType == 1) {
            loadingDialog.show();

            if (currentPosition < sd_Mp3ListAdapter.mp3Beans.size() - 1) {
                playSong(currentPosition + 1);
                currentPosition = currentPosition + 1;
            } else {
                // play first song
                playSong(0);
                currentPosition = 0;
            }
        }

        if (sourceType == 2) {
            loadingDialog.show();

            if (currentPosition < sd_Song_Adapter.dataItems.size() - 1) {
                playSong(currentPosition + 1);
                currentPosition = currentPosition + 1;
            } else {
                // play first song
                playSong(0);
                currentPosition = 0;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop is stopped before release, so no pending tick reads position or duration from a
        // released player.
        handler.removeCallbacks(runnable);
        mediaPlayer.release();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The loop pauses while the user drags, so the bar is not moved under their finger.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(runnable);
        int totalDuration = mediaPlayer.getDuration();
        // This local currentPosition is a time in milliseconds. It does not change the song index
        // field of the same name.
        int currentPosition = utilities.seekPositionFromPercent(seekBar.getProgress(),
                totalDuration);

        // The player seeks to the dragged point, then the progress loop resumes from there.
        mediaPlayer.seekTo(currentPosition);
        scheduleProgressUpdate();
    }

    /**
     * An inner class holding pure conversions. Each result is cut to whole seconds.
     */
    public class Utilities {
        public String formatTime(long millis) {
            String output = "";
            // For 3,725,000 ms: hours = 1, then the remainder 125,000 gives minutes = 2, then the
            // remainder 5,000 gives seconds = 5.
            int hours = (int) (millis / (3600 * 1000));
            millis = millis % (3600 * 1000);
            int minutes = (int) millis / (60 * 1000);

            millis = (long) millis % (60 * 1000);
            int seconds = (int) millis / 1000;

            // The hours part appears only when nonzero, and minutes are not padded. 3,725,000 ms
            // starts "1:2:" and 65,000 ms starts "1:".
            output = (hours > 0 ? hours + ":" : "") + minutes + ":";
            if (seconds < 10)
                output += DebugLog.join("0", seconds);
            else
                output += DebugLog.join("", seconds);
            return output;
        }


        public int progressPercent(long currentDuration, long totalDuration) {
            Double percentage = (double) 0;
            // Both times drop to whole seconds first, so the percent moves in whole-second steps.
            long currentSeconds = (int) (currentDuration / 1000);
            long totalSeconds = (int) (totalDuration / 1000);
            // If the total is under one second, totalSeconds is 0 and the division gives NaN or
            // infinity. Double.intValue turns NaN into 0.
            percentage = (((double) currentSeconds) / totalSeconds) * 100;
            return percentage.intValue();
        }

        public int seekPositionFromPercent(int currentPercent, int totalDuration) {
            int currentSeconds;
            int totalSeconds;

            totalSeconds = totalDuration / 1000;

            // For 40% of 200,000 ms: totalSeconds = 200, then 0.4 * 200 = 80 seconds, returned as
            // 80,000 ms.
            currentSeconds = (int) ((((double) currentPercent) / 100) * totalSeconds);
            int currentPosition = currentSeconds * 1000;
            return currentPosition;
        }
    }

    /**
     * Static entry point used by NativeAdLoadedListener.
     */
    public static void populateNativeAd(sd_Music_Player activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // A static wrapper that forwards to the instance method on the given activity.
        activity.populateAdView(nativeAd, adView);
    }

    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();

        // The callback only calls super, so video end has no extra effect.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        int adMediaHeightNew = 200;
        if (adMediaSizeMode == 0) {
            adMediaHeightNew = 0;
        } else if (adMediaSizeMode == 1) {
            adMediaHeightNew = 200;
        }
        // With the default mode 1 on a 1920-pixel-high screen, the media and image each get 1920 *
        // 200 / 1280 = 300 pixels.
        int adHeight = ((screenHeight * adMediaHeightNew) / 1280);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        layoutParams.height = adHeight;

        LinearLayout.LayoutParams imageParam = (LinearLayout.LayoutParams) mainImageView.getLayoutParams();
        imageParam.height = adHeight;


        // A video ad uses the MediaView and hides the image. Otherwise the image view is used and
        // the MediaView hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            vc.getAspectRatio();
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            // Only the first image is shown. An ad with no images leaves the image view empty.
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        // The asset views are registered on adView before their contents are set below.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon or advertiser hides its view, and one that is present makes the view
        // visible again.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // setNativeAd is called last, after every asset view has been assigned and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Keeps a reference to the activity so it can inflate the ad layout and reach its views when
     * the ad arrives.
     */
    public static class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
        public final sd_Music_Player activity;

        public NativeAdLoadedListener(sd_Music_Player activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            // Color value 0 is fully transparent, clearing the container's background.
            this.activity.findViewById(R.id.hybridads).setBackgroundColor(0);
            FrameLayout placeholder = (FrameLayout) this.activity.findViewById(R.id.fl_adplaceholder);
            placeholder.setVisibility(0); // visible
            // The layout is inflated with no parent and added to the placeholder below.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
            sd_Music_Player.populateNativeAd(this.activity, unifiedNativeAd, adView);
            // Clearing first means a later load replaces the earlier ad instead of stacking under
            // it.
            placeholder.removeAllViews();
            placeholder.addView(adView);
        }
    }

    /**
     * The activity argument is ignored, and a failed load is only logged with its error code.
     */
    public static class NativeAdFailureListener extends AdListener {
        public NativeAdFailureListener(sd_Music_Player activity) {
            super();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            DebugLog.log("ADMOB -unified- native ads failed to load = ", errorCode);
        }
    }

    /**
     * The activity argument is ignored. Clicks only call super and a failed load is only logged.
     */
    public static class NativeAdListener extends AdListener {
        public NativeAdListener(sd_Music_Player activity) {
            super();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            DebugLog.log("ADMOB - native ads failed to load = ", errorCode);
        }
    }

    /**
     * Handles a tap in the list of audio links built in the download branch.
     */
    public static class AudioPickListener implements DialogInterface.OnClickListener {
        public final sd_Music_Player activity;
        public final List audioList;

        public AudioPickListener(sd_Music_Player activity, List audioList) {
            super();
            this.activity = activity;
            this.audioList = audioList;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Passes the tapped entry's title field, plus a name made of the current song's title,
            // a dot and the entry's album field. currentPosition is read at tap time, not when the
            // dialog was built.
            sd_FileUtils.enqueueDownload(this.activity, ((sd_Audio)this.audioList.get(which)).title, sd_Mp3ListAdapter.mp3Beans.get(this.activity.currentPosition).title + "." + ((sd_Audio)this.audioList.get(which)).album);
        }
    }
}
