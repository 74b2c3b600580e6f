/*
 * Owns the play queue, the position in it and the repeat and shuffle settings, and drives the
 * MediaPlayer taken from MediaPlayerSingleton. Screens bind and call setPlaylist, togglePlayPause,
 * playNext and playPrevious, while notification buttons arrive as start commands. Every change
 * sends META_CHANGED or PLAYSTATE_CHANGED and passes the same action to NotificationHandler.
 * onCompletion feeds finished songs back into playNext. The song getters all go through
 * currentSong, so they return null or 0 while the position lies outside the queue.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays a queue of device songs on the shared MediaPlayerSingleton player. Every change is sent as
 * a broadcast and, but for onActivityStop's pause, shown in the notification.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
    /**
     * Actions the Now Playing screens register for; receivers match on this exact text.
     */
    public static final String META_CHANGED = "com.rks.musicx.META_CHANGED";
    public static final String PLAYSTATE_CHANGED = "com.rks.musicx.PLAYSTATE_CHANGED";
    /**
     * Repeat modes cycle 0, 1, 2 through getNextRepeatMode.
     */
    public static final int NO_REPEAT = 0;
    public static final int REPEAT_ALL = 1;
    public static final int REPEAT_CURRENT = 2;

    public final IBinder binder = new MusicXBinder();
    public final Random random = new Random();
    public MediaPlayer player;
    public List<sd_Song> queue = new ArrayList<>();
    /**
     * -1 means no song chosen; togglePlayPause does nothing while it stays below zero.
     */
    public int queuePosition = -1;
    /**
     * Set only by a pause here, so togglePlayPause can tell a player it may resume from one with
     * nothing loaded.
     */
    public boolean paused;
    public int repeatMode = NO_REPEAT;
    public boolean shuffleEnabled;

    public class MusicXBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The player is shared, not created here, so setting the completion listener replaces any
        // listener set on it before.
        player = MediaPlayerSingleton.getInstance().mediaPlayer;
        player.setOnCompletionListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The notification's buttons reach the service here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action falls through with no effect.
        String action = intent != null ? intent.getAction() : null;
        if ("com.rks.musicx.ACTION_TOGGLE".equals(action)) {
            togglePlayPause();
        } else if ("com.rks.musicx.ACTION_NEXT".equals(action)) {
            playNext(true);
        } else if ("com.rks.musicx.ACTION_PREVIOUS".equals(action)) {
            playPrevious(true);
        }
        // After the system kills it, the service is not recreated just to redeliver these
        // commands.
        return START_NOT_STICKY;
    }

    public void setPlaylist(List<sd_Song> songs, int position, boolean play) {
        // Copied, so later edits to the caller's list don't reach the queue. The position is taken
        // as given; one outside the list makes currentSong null and the play attempt fail.
        queue = new ArrayList<>(songs);
        queuePosition = position;
        if (play) {
            play();
        }
    }

    public void play() {
        // Any failure to load is only logged: the player is left reset, paused keeps its old
        // value, and the broadcasts below still go out so screens redraw.
        try {
            // reset returns the player to idle whatever it was doing, which setDataSource
            // requires.
            player.reset();
            player.setDataSource(getSongPath());
            // Synchronous prepare blocks the calling thread until the file is ready.
            player.prepare();
            player.start();
            paused = false;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        notifyChange(META_CHANGED);
        notifyChange(PLAYSTATE_CHANGED);
    }

    public void notifyChange(String what) {
        sendBroadcast(new Intent(what));
        // Both go out for every change, so receivers and the notification see the same sequence of
        // actions.
        NotificationHandler.updateNotification(this, what);
    }

    public void togglePlayPause() {
        // Nothing has been queued yet, so there is nothing to start.
        if (queuePosition < 0) {
            return;
        }
        // Three cases: a playing player pauses, a paused one resumes where it stopped, and
        // otherwise, after the queue ended or a load failed, the current song is loaded afresh.
        if (player.isPlaying()) {
            player.pause();
            paused = true;
        } else if (paused) {
            player.start();
            paused = false;
        } else {
            play();
            // play already sent both broadcasts, so returning skips a duplicate PLAYSTATE_CHANGED.
            return;
        }
        notifyChange(PLAYSTATE_CHANGED);
    }

    /**
     * force is true for the user's next: it always moves on, wrapping at the end. A finished song
     * moves on as the repeat mode says and stops at the end without a repeat.
     */
    public void playNext(boolean force) {
        if (queue.isEmpty()) {
            return;
        }
        // A finished song under REPEAT_CURRENT restarts; a forced next ignores that mode.
        if (!force && repeatMode == REPEAT_CURRENT) {
            play();
        } else if (shuffleEnabled) {
            // Shuffle picks any index, including the current one, and ignores both the repeat mode
            // and the end of the queue.
            queuePosition = random.nextInt(queue.size());
            play();
        } else if (queuePosition < queue.size() - 1 || force || repeatMode == REPEAT_ALL) {
            // With 3 songs at position 2, a forced next gives (2 + 1) % 3 = 0 and wraps to the
            // first song; from position 0 it gives 1.
            queuePosition = (queuePosition + 1) % queue.size();
            play();
        } else {
            // End of the queue with no repeat: nothing is loaded, paused is cleared so
            // togglePlayPause reloads the current song instead of resuming, and screens are told
            // playback stopped.
            paused = false;
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    public void playPrevious(boolean force) {
        if (queue.isEmpty()) {
            return;
        }
        // With 3 songs, position 0 wraps to 2. force is not read here, and repeat and shuffle have
        // no effect.
        queuePosition = queuePosition > 0 ? queuePosition - 1 : queue.size() - 1;
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // false marks a natural end, so the repeat mode applies.
        playNext(false);
    }

    /**
     * Another player is about to sound, so this one pauses. That screen clears the notification,
     * so only the broadcast goes out.
     */
    public void onActivityStop() {
        // A paused or idle player is left untouched and no broadcast is sent.
        if (player.isPlaying()) {
            player.pause();
            paused = true;
            // Sent directly rather than through notifyChange, so NotificationHandler is not
            // updated.
            sendBroadcast(new Intent(PLAYSTATE_CHANGED));
        }
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public int getNextRepeatMode() {
        // Cycles NO_REPEAT to REPEAT_ALL to REPEAT_CURRENT and back: from 2, (2 + 1) % 3 = 0. It
        // only computes the next mode; setRepeatMode stores it.
        return (repeatMode + 1) % 3;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public boolean isShuffleEnabled() {
        return shuffleEnabled;
    }

    public void setShuffleEnabled(boolean shuffleEnabled) {
        this.shuffleEnabled = shuffleEnabled;
    }

    public sd_Song currentSong() {
        // Bounds-checked, so an empty queue or position -1 gives null rather than an exception.
        return queuePosition >= 0 && queuePosition < queue.size() ? queue.get(queuePosition) : null;
    }

    public String getSongTitle() {
        return currentSong() != null ? currentSong().title : null;
    }

    public String getTrackName() {
        return getSongTitle();
    }

    public String getSongArtist() {
        return currentSong() != null ? currentSong().artist : null;
    }

    public String getArtistName() {
        return getSongArtist();
    }

    public String getAlbumName() {
        return currentSong() != null ? currentSong().album : null;
    }

    public long getAlbumId() {
        // 0 stands for no song here, as it does in getSongId.
        return currentSong() != null ? currentSong().albumId : 0;
    }

    public long getSongId() {
        return currentSong() != null ? currentSong().id : 0;
    }

    public long getAudioId() {
        return getSongId();
    }

    public String getSongPath() {
        return currentSong() != null ? currentSong().path : null;
    }

    /**
     * -1 while nothing is loaded.
     */
    public int getDuration() {
        // After a failed load or the end of the queue both isPlaying() and paused are false, so -1
        // covers those cases too.
        return isPlaying() || paused ? player.getDuration() : -1;
    }

    public int getPlayerPosition() {
        // Same condition as getDuration; outside it the position reads as 0.
        return isPlaying() || paused ? player.getCurrentPosition() : 0;
    }

    public List<sd_Song> getQueue() {
        // The live list, not a copy: changes made through it change the queue the service plays.
        return queue;
    }

    public int getQueuePosition() {
        return queuePosition;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }
}
