/*
 * Lists the device's MediaStore playlists and places a native ad in a container sized from the
 * screen height. loadPlaylists makes two queries: one for playlist ids and names, then one per
 * playlist to count its music members. The static openPlaylistSongs passes the chosen playlist to
 * sd_Fragment_PlaylistSong through that class's static fields and swaps it in through the static
 * fragmentManager. That manager is set in onCreateView, so openPlaylistSongs needs onCreateView to
 * have run first. The ad loader's callback inflates the ad layout and hands it to
 * populateNativeAd, which uses the screenHeight and mediaSizeMode fields set up earlier.
 */
package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import app.util.debug.log.DebugLog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Playlists;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.lanreren.musicplayer.downloadlatestsong.sd_Adapter.sd_Adapter_Playlist;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Playlist;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class sd_Fragment_Playlist
        extends Fragment{
    public RecyclerView recyclerView;
    /**
     * Static and replaced on each loadPlaylists call, which also points playlistList at it once at
     * least one playlist is read.
     */
    public static ArrayList<sd_Playlist> playlists;
    public static List<sd_Playlist> playlistList = new ArrayList<>();
    public sd_Adapter_Playlist adapter;
    public Toolbar toolbar;
    /**
     * Holds the child fragment manager from the most recent onCreateView, so that
     * openPlaylistSongs can be called without an instance.
     */
    public static FragmentManager fragmentManager;
    public FrameLayout adContainer;


    /**
     * mediaSizeMode 1 makes populateNativeAd size the ad media at 103/1280 of the screen height;
     * with 0 the media height would be 0.
     */
    public sd_Fragment_Playlist() {
        this.activity = null;
        this.screenHeight = 0;
        this.mediaSizeMode = 1;

    }


    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.sd_fragment_playlist, container, false);


        // Loads the playlists before the adapter is built from them; this returns an empty list
        // when storage permission is missing.
        playlistList=loadPlaylists(getActivity());
        toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);


        adapter=new sd_Adapter_Playlist(getActivity(),playlistList);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.rv_playlist);


        LinearLayoutManager layoutManager1=new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(adapter);
        fragmentManager=getChildFragmentManager();

        this.activity = getActivity();
        if (this.activity != null) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Stored in a field because populateNativeAd reads it later, inside the ad callback.
            this.screenHeight = displayMetrics.heightPixels;
            this.adContainer = rootView.findViewById(R.id.hybridads);
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.adContainer.getLayoutParams();
            // Scales the ad container to 310/1280 of the screen height; for example, 1920 px gives
            // 1920*310/1280 = 465 px.
            layoutParams.height = this.screenHeight * 310 / 1280;
        }
        this.activity = getActivity();
        if (this.activity != null) {
            final AdLoader build =  new AdLoader.Builder(this.activity, this.getResources().getString(R.string.ad_native_admob_id)).forUnifiedNativeAd((UnifiedNativeAd.OnUnifiedNativeAdLoadedListener)new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                public void onUnifiedNativeAdLoaded(final UnifiedNativeAd unifiedNativeAd) {
                    // A background color of 0 is fully transparent, and visibility 0 is
                    // View.VISIBLE.
                    rootView.findViewById(R.id.hybridads).setBackgroundColor(0);
                    final FrameLayout frameLayout = (FrameLayout)rootView.findViewById(R.id.fl_adplaceholder);
                    frameLayout.setVisibility(0);
                    final UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView)getLayoutInflater().inflate(R.layout.ad_native_admob, (ViewGroup)null);
                    sd_Fragment_Playlist.this.populateNativeAd(unifiedNativeAd, unifiedNativeAdView);
                    // Clears any earlier ad view so that only the newest ad is shown in the
                    // placeholder.
                    frameLayout.removeAllViews();
                    frameLayout.addView((View)unifiedNativeAdView);
                }
            }).withAdListener((AdListener)new AdListener() {
                public void onAdFailedToLoad(final int n) {
                    DebugLog.join("ADMOB -unified- native ads failed to load = ", n);
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build()).withAdListener((AdListener)new AdListener() {
                public void onAdClicked() {
                    super.onAdClicked();
                }

                public void onAdFailedToLoad(final int n) {
                    DebugLog.join("ADMOB - native ads failed to load = ", n);
                }
            }).build();
            build.loadAd(new AdRequest.Builder().build());
        }
        // nextInt(3) returns 0, 1 or 2, so AppAds.show() runs when the value is 1, about one view
        // creation in three.
        final int nextInt = new Random().nextInt(3);
        DebugLog.join("randome -- ", nextInt);
        if (nextInt == 1) {
            getActivity();
            AppAds.show();
        }

        return  rootView;

    }
    public int screenHeight;
    public Activity activity;
    public int mediaSizeMode;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detach and re-attach this fragment to refresh it.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }
    public final void populateNativeAd(final UnifiedNativeAd unifiedNativeAd, final UnifiedNativeAdView unifiedNativeAdView) {
        final VideoController videoController = unifiedNativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        final MediaView mediaView = (MediaView)unifiedNativeAdView.findViewById(R.id.ad_media);
        final ImageView imageView = (ImageView)unifiedNativeAdView.findViewById(R.id.ad_image);
        int n = 0;
        if (this.mediaSizeMode != 0) {
            n = 103;
        }
        // Integer math, for example 103*1920/1280 = 154 px; the media view and the image view both
        // get this height.
        final int n2 = n * this.screenHeight / 1280;
        ((LinearLayout.LayoutParams)mediaView.getLayoutParams()).height = n2;
        ((LinearLayout.LayoutParams)imageView.getLayoutParams()).height = n2;
        // Only one of the two media slots is registered and shown: the MediaView for video
        // content, otherwise the ImageView, with visibility 8 meaning View.GONE.
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(8);
            videoController.getAspectRatio();
        }
        else {
            unifiedNativeAdView.setImageView((View)imageView);
            mediaView.setVisibility(8);
            final List<NativeAd.Image> images = unifiedNativeAd.getImages();
            // If the ad has no images, the image view stays registered but is left without a
            // drawable.
            if (images.size() > 0) {
                imageView.setImageDrawable(((NativeAd.Image)images.get(0)).getDrawable());
            }
        }
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView)unifiedNativeAdView.getHeadlineView()).setText((CharSequence)unifiedNativeAd.getHeadline());
        ((Button)unifiedNativeAdView.getCallToActionView()).setText((CharSequence)unifiedNativeAd.getCallToAction());
        // The icon and advertiser views are optional; each is hidden when the ad lacks that asset
        // and shown again otherwise, because a recycled layout may carry the other state.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(8);
        }
        else {
            ((ImageView)unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(0);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(8);
        }
        else {
            ((TextView)unifiedNativeAdView.getAdvertiserView()).setText((CharSequence)unifiedNativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(0);
        }
        // Called last, after every asset view has been registered and filled in.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    public static void openPlaylistSongs(sd_Playlist playlist1) {

        sd_Fragment_PlaylistSong fragment= new sd_Fragment_PlaylistSong();
        // The target fragment reads these static fields, so they are set before the transaction
        // commits.
        sd_Fragment_PlaylistSong.playlistId=playlist1.id;
        sd_Fragment_PlaylistSong.playlistName=playlist1.name;
        sd_Fragment_PlaylistSong.playlistSongCount=playlist1.songCount;

        FragmentTransaction transaction =fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container,fragment,"Playlistsong");
        // The back-stack entry is named "Playlistsong", matching the fragment tag.
        transaction.addToBackStack("Playlistsong");
        transaction.commit();


    }

    public static Cursor playlistCursor;
    public List<sd_Playlist> loadPlaylists(Context context) {
        playlists = new ArrayList<>();

        // Without READ_EXTERNAL_STORAGE the query is skipped and an empty list is returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            playlistCursor = context.getContentResolver()
                    .query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                            new String[]{Playlists._ID, Playlists.NAME}, null, null, null);

            if (playlistCursor != null && playlistCursor.moveToFirst()) {

                do {
                    // Column indices 0 and 1 follow the projection order: _ID, then NAME.
                    long listId = playlistCursor.getLong(0);
                    String listName = playlistCursor.getString(1);

                    int playlistCount = 0;

                    Uri playlistNoUri = Playlists.Members.getContentUri("external", listId);

                    Cursor numCursor = context.getContentResolver()
                            .query(playlistNoUri,
                                    new String[]{Audio.Media._ID},
                                    "is_music=1 AND title != ''",
                                    null,
                                    null);

                    if (numCursor != null) {

                        if (numCursor.moveToFirst()) {
                            playlistCount = numCursor.getCount();
                        }
                        // The per-playlist cursor is closed inside the loop so that no cursor
                        // stays open across iterations.
                        numCursor.close();
                    }

                    sd_Playlist playlist = new sd_Playlist();
                    playlist.id = listId;
                    playlist.name = listName;
                    playlist.songCount = playlistCount;


                    playlists.add(playlist);
                    playlistList=playlists;
                }
                while (playlistCursor.moveToNext());
            }

            if (playlistCursor != null) {
                playlistCursor.close();
                // Closed and cleared so the static field never holds a closed cursor.
                playlistCursor = null;
            }

        }
        return playlists;
    }

}
