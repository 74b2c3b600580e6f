/*
 * Keeps a Now Playing screen in step with MusicService while the fragment is started. onStart
 * binds the service and registers for META_CHANGED and PLAYSTATE_CHANGED. On connection the
 * subclass's updateViews runs once and a ProgressRunnable begins calling updateProgress every
 * second, and each later broadcast calls updateViews again. onStop undoes the loop, the receiver
 * and the binding, in that order.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_NowPlayingViews;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import androidx.fragment.app.Fragment;

import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.services.MusicService;

/**
 * Base of the Now Playing screen: it binds MusicService, redraws through updateViews after
 * binding and on each playback broadcast, and runs the progress loop while shown.
 */
public abstract class Fragment_BasePlaying extends Fragment {
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; the progress loop keeps
     * running after a disconnect, so updateProgress can see it null.
     */
    public MusicService musicService;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * fragment, and the progress loop runs there.
     */
    public Handler progressHandler = new Handler();

    public abstract void updateViews();

    public abstract void updateProgress();

    public MusicService getService() {
        return musicService;
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((MusicService.MusicXBinder) service).getService();
            updateViews();
            // Started from the connection rather than from onStart, so updateProgress never runs
            // before the service is known.
            progressHandler.post(new ProgressRunnable(Fragment_BasePlaying.this));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    public BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive before binding completes; views are refreshed only once the
            // service is there.
            if (musicService != null) {
                updateViews();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        getActivity().bindService(new Intent(getActivity(), MusicService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(MusicService.META_CHANGED);
        filter.addAction(MusicService.PLAYSTATE_CHANGED);
        getActivity().registerReceiver(playbackReceiver, filter);
    }

    @Override
    public void onStop() {
        // Each run reposts itself, so removing every callback is what ends the loop; without it
        // updateProgress would keep running on a stopped fragment.
        progressHandler.removeCallbacksAndMessages(null);
        getActivity().unregisterReceiver(playbackReceiver);
        getActivity().unbindService(serviceConnection);
        super.onStop();
    }

    /**
     * Updates the progress views every second.
     */
    public static class ProgressRunnable implements Runnable {
        public final Fragment_BasePlaying fragment;

        public ProgressRunnable(Fragment_BasePlaying fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.updateProgress();
            // Reposting the same instance keeps the loop going until onStop removes it.
            fragment.progressHandler.postDelayed(this, 1000);
        }
    }
}
