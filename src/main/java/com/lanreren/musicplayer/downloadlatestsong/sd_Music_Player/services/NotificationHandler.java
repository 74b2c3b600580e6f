/*
 * Builds and posts the music player's notification from the current song in MusicService. Each
 * call makes two RemoteViews, an expanded one and a collapsed one, that get the same title,
 * artist, artwork and controls. A tap on the body opens the main activity, and the buttons send
 * toggle, next and previous actions back to MusicService. Loading the artwork is posted to the
 * main looper, and only its bitmap callbacks post the notification, so nothing appears until one
 * of them runs. The static notificationManager is set on each call and read later inside those
 * callbacks.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.services;

import app.util.debug.log.DebugLog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.palette.graphics.Palette;

import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.bitmap;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.palette;

public class NotificationHandler {
    /**
     * Reassigned on every updateNotification call. The bitmap callbacks read it to create the
     * channel, so they use whichever manager was set most recently.
     */
    public static NotificationManager notificationManager;
    /**
     * Bound to the main looper, so loadArtwork is always started from the UI thread, whichever
     * thread calls updateNotification.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The what argument must not be null, because what.equals is called on it without a check.
     */
    public static void updateNotification(final MusicService musicService, final String what) {

        // With no service there is nothing to read the song from, so the method returns and
        // nothing is posted.
        if (musicService == null) {
            return;
        }

        // Two layouts are filled in step by step: remoteViews is the big content view, and
        // smallRemoteView is the collapsed content.
        final RemoteViews remoteViews = new RemoteViews(musicService.getPackageName(), R.layout.sd_widget);
        final RemoteViews smallRemoteView = new RemoteViews(musicService.getPackageName(), R.layout.sd_small_notification);

        final Intent notificationIntent = new Intent(musicService, sd_MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Because the request code is 0 and FLAG_UPDATE_CURRENT is set, repeated calls reuse one
        // PendingIntent instead of piling up new ones.
        final PendingIntent pendingIntent = PendingIntent.getActivity(musicService, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // This builder has no channel id yet. On API 26 and later, the bitmap callbacks add one
        // before build.
        final NotificationCompat.Builder b = new NotificationCompat.Builder(musicService);
        b.setWhen(System.currentTimeMillis());
        b.setCategory(Intent.CATEGORY_APP_MUSIC);
        b.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        b.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        b.setShowWhen(false);
        b.setAutoCancel(true);
        b.setCustomBigContentView(remoteViews);
        b.setContent(smallRemoteView);

        remoteViews.setOnClickPendingIntent(R.id.item_view, pendingIntent);
        smallRemoteView.setOnClickPendingIntent(R.id.small_item_view, pendingIntent);

        remoteViews.setTextViewText(R.id.title, musicService.getSongTitle());
        remoteViews.setTextViewText(R.id.artist, musicService.getArtistName());
        smallRemoteView.setTextViewText(R.id.small_title, musicService.getSongTitle());
        smallRemoteView.setTextViewText(R.id.small_artist, musicService.getArtistName());

        // This must be set before the posted Runnable runs, because its callbacks call
        // createNotificationChannel on this field.
        notificationManager = (NotificationManager) musicService.getSystemService(Context.NOTIFICATION_SERVICE);

        DebugLog.builder("noti......musicXService.getsongId()......").append(musicService.getSongId()).toString();

        // The status-bar icon follows musicService.isPlaying(), but the toggle images below read
        // the shared MediaPlayerSingleton player directly.
        if (musicService.isPlaying()) {
            b.setSmallIcon(R.drawable.ic_play);
        } else {
            b.setSmallIcon(R.drawable.ic_pause);
        }

        // Only this action string sets the toggle images and the ongoing flag. Any other value
        // leaves the layout's default images and never calls setOngoing. While playing the
        // notification is ongoing and cannot be swiped away; while paused it can.
        if (what.equals("com.rks.musicx.PLAYSTATE_CHANGED")) {
            if (MediaPlayerSingleton.getInstance().mediaPlayer.isPlaying()) {
                remoteViews.setImageViewResource(R.id.toggle, R.drawable.ic_play);
                smallRemoteView.setImageViewResource(R.id.small_toggle, R.drawable.ic_play);
                b.setOngoing(true);
            } else {
                remoteViews.setImageViewResource(R.id.toggle, R.drawable.ic_pause);
                smallRemoteView.setImageViewResource(R.id.small_toggle, R.drawable.ic_pause);
                b.setOngoing(false);

            }
        }

        // If this runs on the main thread, the Runnable only runs after the method returns. By
        // then the button intents set at the end are already on both views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Two callbacks are passed: a palette one that only restyles text, and a bitmap
                // one that posts the notification. Both kinds of bitmap result end in notify.
                sd_FileUtils.loadArtwork(musicService, musicService.getAlbumName(), musicService.getAlbumId(), new palette() {


                            @Override
                            public void onPaletteReady(Palette p) {
                                // Title and artist text on both layouts are set to black.
                                remoteViews.setInt(R.id.title, "setTextColor", Color.BLACK);
                                remoteViews.setInt(R.id.artist, "setTextColor", Color.BLACK);
                                smallRemoteView.setInt(R.id.small_title, "setTextColor", Color.BLACK);
                                smallRemoteView.setInt(R.id.small_artist, "setTextColor", Color.BLACK);

                            }

                        }, new bitmap() {


                            @Override
                            public void onBitmapReady(Bitmap bitmap) {
                                // The same bitmap goes into both layouts before the notification
                                // is built.
                                remoteViews.setImageViewBitmap(R.id.artwork, bitmap);
                                smallRemoteView.setImageViewBitmap(R.id.small_artwork, bitmap);

                                // On API 26 and later, a notification without a channel is not
                                // shown. Creating a channel again with the same id does not add a
                                // second channel.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    CharSequence name = "My Notifications";// The user-visible name of the channel.
                                    int importance = NotificationManager.IMPORTANCE_LOW;// The user-visible importance level of the channel.
                                    NotificationChannel mChannel = new NotificationChannel("my_channel_id_02", name, importance);
                                    b.setChannelId("my_channel_id_02");
                                    notificationManager.createNotificationChannel(mChannel);

                                }

                                final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(musicService);
                                // The id is fixed at 1127, so each update replaces the earlier
                                // notification instead of adding a new one.
                                notificationManagerCompat.notify(1127, b.build());
                            }

                            @Override
                            public void onBitmapFallback(Bitmap bitmap) {
                                // This fallback does the same steps as onBitmapReady, using the
                                // fallback bitmap.
                                remoteViews.setImageViewBitmap(R.id.artwork, bitmap);
                                smallRemoteView.setImageViewBitmap(R.id.small_artwork, bitmap);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    CharSequence name = "My Notifications";// The user-visible name of the channel.
                                    int importance = NotificationManager.IMPORTANCE_LOW;// The user-visible importance level of the channel.
                                    NotificationChannel mChannel = new NotificationChannel("my_channel_id_02", name, importance);
                                    b.setChannelId("my_channel_id_02");
                                    notificationManager.createNotificationChannel(mChannel);

                                }

                                final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(musicService);
                                notificationManagerCompat.notify(1127, b.build());
                            }
                        });
                    }
                });

        // All three use request code 0, but their actions differ, so the intents don't match each
        // other. Each button keeps its own PendingIntent and sends its own action.
        PendingIntent playIntent = PendingIntent.getService(musicService, 0, new Intent(musicService, MusicService.class).setAction("com.rks.musicx.ACTION_TOGGLE"), 0);
        PendingIntent nextIntent = PendingIntent.getService(musicService, 0, new Intent(musicService, MusicService.class).setAction("com.rks.musicx.ACTION_NEXT"), 0);
        PendingIntent prevIntent = PendingIntent.getService(musicService, 0, new Intent(musicService, MusicService.class).setAction("com.rks.musicx.ACTION_PREVIOUS"), 0);
        // These calls change the same RemoteViews objects that the posted callbacks later pass to
        // b.build().
        remoteViews.setOnClickPendingIntent(R.id.toggle, playIntent);
        remoteViews.setOnClickPendingIntent(R.id.next, nextIntent);
        remoteViews.setOnClickPendingIntent(R.id.prev, prevIntent);
        // The collapsed layout gets the same three intents, so both layouts control playback the
        // same way.
        smallRemoteView.setOnClickPendingIntent(R.id.small_toggle, playIntent);
        smallRemoteView.setOnClickPendingIntent(R.id.small_next, nextIntent);
        smallRemoteView.setOnClickPendingIntent(R.id.small_prev, prevIntent);
    }
}
