/*
 * Lists audio files from the device media store whose path contains "Download Music Mp3", shows
 * them in a RecyclerView, lets the user filter them by search text and choose one of six sort
 * orders, and shows a native ad above the list. loadSongs reads the saved sort flags from the
 * default shared preferences, queries the media store with the matching ORDER BY, turns the rows
 * into sd_Song objects through readSongs and formatDuration, and installs a new adapter. The sort
 * bottom sheet gives each of its six check boxes a listener that saves its own flag, clears the
 * other five flags and boxes, reloads and closes the sheet. onCreateView sizes the ad frame and
 * requests the ad, which NativeAdLoadedListener fills through populateAdView. The recycler view,
 * adapter, helper and song list are static, so every instance shares them, and search depends on
 * loadSongs having set the adapter and songs first.
 */
package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanreren.musicplayer.downloadlatestsong.AppAds;
import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Adapter.sd_Adapter_Songs;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class sd_Download_Folder_Music_Fragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Static and reassigned on every onCreateView; loadSongs sets its layout manager and adapter,
     * so it must be assigned before loadSongs runs.
     */
    public static RecyclerView recyclerView;
    public Toolbar toolbar;
    public SearchView searchView;
    /**
     * Assigned in onCreateView before the first loadSongs call; loadSongs and every sort listener
     * read the sort flags from it, so calling them earlier would fail on a null reference.
     */
    public SharedPreferences preferences;
    /**
     * Created each time the sort item is chosen; each sort listener dismisses it after handling a
     * change.
     */
    public BottomSheetDialog sortDialog;
    public Activity activity;
    public FrameLayout adFrame;
    /**
     * Screen height in pixels, taken from the display metrics in onCreateView; it scales the ad
     * frame and the ad media heights, and stays 0 when there is no activity, which gives those
     * views zero height.
     */
    public int screenHeight = 0;

    public static sd_Adapter_Songs adapter;
    public static sd_Helper helper;
    /**
     * Holds the full result of the last successful load; search filters this list, and it keeps
     * its old contents (empty at first) when the storage permission is missing.
     */
    public static List<sd_Song> songs = new ArrayList<>();
    /**
     * Projection for every query; readSongs looks columns up by name with getColumnIndexOrThrow,
     * so removing one it reads makes readSongs throw IllegalArgumentException.
     */
    public static String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_MODIFIED};

    /**
     * Selects the ad media height percentage in populateAdView: 0 gives zero height and any other
     * value gives 103 per 1280 pixels.
     */
    public int mediaSizeMode = 1;
    /**
     * Turns a millisecond count given as text into "mm:ss", e.g. "185000" becomes 185 seconds,
     * then 3 minutes and 5 seconds, giving "03:05"; minutes are not wrapped into hours, so 3725000
     * gives "62:05"; null gives an empty string and non-numeric text throws NumberFormatException.
     */
    public static String formatDuration(String string) {
        String s = "";
        if (string == null) {
            return s;
        }
        // Long division already drops the fraction, so 1999 ms becomes 1 second before the floor
        // is taken.
        long seconds = (long) Math.floor(Long.parseLong(string.trim()) / (long) 1000);
        int minutes = (int) Math.floor(seconds / 60);
        seconds %= 60;
        return padTwoDigits(minutes) + ":" + padTwoDigits((int) seconds);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sorting, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sd_fragment_download, container, false);
        // The recycler view and the preferences are assigned before loadSongs, which needs both,
        // and the helper is created before any search can reach onQueryTextChange.
        recyclerView = rootView.findViewById(R.id.download_songs);
        setHasOptionsMenu(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) (getActivity())).setSupportActionBar(toolbar);
        helper = new sd_Helper(getActivity());
        loadSongs();
        activity = (Activity) getActivity();

        if (activity != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            (activity).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            adFrame = rootView.findViewById(R.id.hybridads);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adFrame.getLayoutParams();
            // The ad frame keeps 310 pixels per 1280 pixels of screen height, e.g. a 1920-pixel
            // screen gives 1920 * 310 / 1280 = 465 pixels.
            int mAnchorHeight = 310;
            int adHeight = (screenHeight * mAnchorHeight) / 1280;
            params.height = adHeight;

        }

        activity = (Activity) getActivity();

        if (activity != null) {

            // The ad unit id comes from a string resource, so changing the ad unit needs no code
            // change.
            AdLoader.Builder builder = new AdLoader.Builder(activity, getResources().getString(R.string.ad_native_admob_id));

            // On a successful load this listener puts the ad view into the placeholder frame of
            // this rootView.
            builder.forUnifiedNativeAd(new NativeAdLoadedListener(this, rootView));
            builder.withAdListener(new NativeAdFailureListener(this));

            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new NativeAdListener(this)).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        // nextInt(3) returns 0, 1 or 2, and the check below compares it with mNativeAdShowAfter +
        // 1, which is 1.
        int mNativeAdShowAfter = 0;
        int screenNumber = new Random().nextInt(3);

        // Only on one of the three possible draws
        if (screenNumber == mNativeAdShowAfter + 1) {
            getActivity();
            // AppAds.show takes no arguments, so the activity returned on the line above is not
            // passed to it.
            AppAds.show();
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the sort item is handled here; every other item, including search, goes to the
        // superclass.
        int id = item.getItemId();
        if (id == R.id.sort) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The sheet is built with the context held in sd_Adapter_Songs.appContext rather than
            // with this fragment's activity.
            sortDialog  = new BottomSheetDialog(sd_Adapter_Songs.appContext);
            View view = layoutInflater.inflate(R.layout.sd_bottomsheet_sorting, null);
            sortDialog.setContentView(view);
            // Box order in the sheet: ch1 title A to Z, ch2 title Z to A, ch3 largest size, ch4
            // smallest size, ch5 newest, ch6 oldest.
            final CheckBox titleAscBox = sortDialog.findViewById(R.id.ch1);
            final CheckBox titleDescBox = sortDialog.findViewById(R.id.ch2);
            final CheckBox sizeLargeBox = sortDialog.findViewById(R.id.ch3);
            final CheckBox sizeSmallBox = sortDialog.findViewById(R.id.ch4);
            final CheckBox timeNewBox = sortDialog.findViewById(R.id.ch5);
            final CheckBox timeOldBox = sortDialog.findViewById(R.id.ch6);

            // This one editor is shared by all six listeners, each of which also opens its own
            // editor to clear the other flags.
            final SharedPreferences.Editor editor = preferences.edit();

            // Restores the saved choice by checking the box of the first flag that is true, in
            // this order, and reloads the list in that order; the listeners are attached only
            // after this, so restoring a box does not fire a listener or dismiss the sheet.
            if (preferences.contains("az_asc") && preferences.getBoolean("az_asc", false)) {
                titleAscBox.setChecked(true);
                loadSongs();
            }else if(preferences.contains("az_dasc") && preferences.getBoolean("az_dasc", false)){
                titleDescBox.setChecked(true);
                loadSongs();
            }else if(preferences.contains("sz_la") && preferences.getBoolean("sz_la", false)){
                sizeLargeBox.setChecked(true);
                loadSongs();
            }else if(preferences.contains("sz_sm") && preferences.getBoolean("sz_sm", false)){
                sizeSmallBox.setChecked(true);
                loadSongs();
            }else if(preferences.contains("tm_new") && preferences.getBoolean("tm_new", false)){
                timeNewBox.setChecked(true);
                loadSongs();
            }else if(preferences.contains("tm_old") && preferences.getBoolean("tm_old", false)){
                timeOldBox.setChecked(true);
                loadSongs();
            } else {
                // With no saved flag all boxes stay unchecked, while loadSongs still sorts by
                // title ascending.
                titleAscBox.setChecked(false);
                titleDescBox.setChecked(false);
                sizeLargeBox.setChecked(false);
                sizeSmallBox.setChecked(false);
                timeNewBox.setChecked(false);
                timeOldBox.setChecked(false);
            }


            // Each listener gets its own box first and the other five after the editor, in its own
            // constructor's order; because CompoundButton notifies only on an actual change,
            // unchecking the other boxes fires only the listener of the box that was checked, and
            // that listener takes its unchecked branch.
            titleAscBox.setOnCheckedChangeListener(new TitleAscListener(this, titleAscBox, editor,
                    titleDescBox, sizeLargeBox, sizeSmallBox, timeOldBox, timeNewBox));
            titleDescBox.setOnCheckedChangeListener(new TitleDescListener(this, titleDescBox, editor,
                    titleAscBox, sizeLargeBox, sizeSmallBox, timeOldBox, timeNewBox));
            sizeLargeBox.setOnCheckedChangeListener(new SizeLargeListener(this, sizeLargeBox, editor,
                    titleDescBox, titleAscBox, sizeSmallBox, timeOldBox, timeNewBox));
            sizeSmallBox.setOnCheckedChangeListener(new SizeSmallListener(this, sizeSmallBox, editor,
                    titleDescBox, sizeLargeBox, titleAscBox, timeOldBox, timeNewBox));
            timeNewBox.setOnCheckedChangeListener(new TimeNewListener(this, timeNewBox, editor,
                    titleDescBox, sizeLargeBox, titleAscBox, sizeSmallBox, timeOldBox));
            timeOldBox.setOnCheckedChangeListener(new TimeOldListener(this, timeOldBox, editor,
                    titleDescBox, sizeLargeBox, titleAscBox, sizeSmallBox, timeNewBox));

            sortDialog.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Queries, reads and shows the songs in the saved order; the flags are tested as az_asc,
     * az_dasc, sz_sm, sz_la, tm_old, tm_new, which matters only if more than one is true, and the
     * listeners keep at most one true.
     */
    public void loadSongs() {
        Cursor videoCursor = null;
        // Without READ_EXTERNAL_STORAGE no query is made, but the adapter below is still rebuilt
        // from the current songs list.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (preferences.getBoolean("az_asc", false)) {
                // The LIKE pattern matches any row whose file path contains this text anywhere,
                // and SQLite LIKE ignores ASCII case; a null cursor leaves songs unchanged.
                videoCursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Audio.Media.DATA + " like ? ", new String[]{"%Download Music Mp3%"}, MediaStore.Audio.Media.TITLE + " ASC");
                if (videoCursor != null) {
                    songs = readSongs(videoCursor);
                }
            } else if (preferences.getBoolean("az_dasc", false)) {
                videoCursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Audio.Media.DATA + " like ? ", new String[]{"%Download Music Mp3%"}, MediaStore.Audio.Media.TITLE + " DESC");
                if (videoCursor != null) {
                    songs = readSongs(videoCursor);
                }
            } else if (preferences.getBoolean("sz_sm", false)) {
                videoCursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Audio.Media.DATA + " like ? ", new String[]{"%Download Music Mp3%"}, MediaStore.Audio.Media.SIZE + " ASC");
                if (videoCursor != null) {
                    songs = readSongs(videoCursor);
                }
            } else if (preferences.getBoolean("sz_la", false)) {
                videoCursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Audio.Media.DATA + " like ? ", new String[]{"%Download Music Mp3%"}, MediaStore.Audio.Media.SIZE + " DESC");
                if (videoCursor != null) {
                    songs = readSongs(videoCursor);
                }
            } else if (preferences.getBoolean("tm_old", false)) {
                videoCursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Audio.Media.DATA + " like ? ", new String[]{"%Download Music Mp3%"}, MediaStore.Audio.Media.DATE_MODIFIED + " ASC");
                if (videoCursor != null) {
                    songs = readSongs(videoCursor);
                }
            } else if (preferences.getBoolean("tm_new", false)) {
                videoCursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Audio.Media.DATA + " like ? ", new String[]{"%Download Music Mp3%"}, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
                if (videoCursor != null) {
                    songs = readSongs(videoCursor);
                }
            } else {
                // With no flag set, or every flag false, the list is sorted by title ascending.
                videoCursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Audio.Media.DATA + " like ? ", new String[]{"%Download Music Mp3%"}, MediaStore.Audio.Media.TITLE + " ASC");
                if (videoCursor != null) {
                    songs = readSongs(videoCursor);
                }
            }
            // A single close after the branches covers whichever query ran; readSongs has already
            // read every row.
            if (videoCursor != null) {
                videoCursor.close();
            }

        }
        // A new adapter and layout manager are installed on every call, so the list returns to the
        // top and any search filter shown is replaced by the full list.
        adapter = new sd_Adapter_Songs(getActivity(), songs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Filters the full list from the last load, so deleting characters widens the result again
        // instead of searching within the earlier result.
        List<sd_Song> filterSearch = helper.filterSongs(songs, newText);
        if (filterSearch.size() > 0) {
            adapter.updateSongs(filterSearch);
            return true;
        } else {
            filterSearch.clear();
            adapter.updateSongs(filterSearch);
            Toast.makeText(getActivity(), "No data found...", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Reads rows from the cursor's current position to its end, so a fresh cursor yields every row
     * and an empty one yields an empty list; id, album id, artist id and size go through
     * Long.parseLong, so a null or non-numeric value in any of them throws NumberFormatException,
     * while a null duration becomes an empty string.
     */
    public static List<sd_Song> readSongs(Cursor cursor) {
        List<sd_Song> songsList = new ArrayList<>();
        while (cursor.moveToNext()) {
            sd_Song song = new sd_Song();
            song.id = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
            song.title =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
            song.album =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
            song.artist =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            song.path =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            song.albumId = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
            long mArtistId = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)));
            song.duration = formatDuration(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
            song.size = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));

            songsList.add(song);
        }
        return songsList;
    }

    /**
     * Adds a leading zero to values below 10, e.g. 5 gives "05", while 42 and 125 come back
     * unchanged as text.
     */
    public static String padTwoDigits(int num) {
        if (num < 10) {
            return "0" + num;
        }
        return num + "";
    }

    /**
     * Sizes the media and image views from screenHeight, chooses the media view for video ads and
     * the image view otherwise, registers and fills the headline, call to action, icon and
     * advertiser views, and calls setNativeAd last, once every asset view is registered.
     */
    public final void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {

        VideoController vc = unifiedNativeAd.getVideoController();
        // The callback only calls the superclass when a video ends.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        // With mediaSizeMode 1 and a 1920-pixel screen the media height is 1920 * 103 / 1280 = 154
        // pixels after integer division; mode 0 gives 0.
        int mNativeAdMediaHeightBigPercent = 0;
        if (mediaSizeMode == 0) {
            mNativeAdMediaHeightBigPercent = 000;
        }
        if (mediaSizeMode != 0) {
            mNativeAdMediaHeightBigPercent = 103;
        }

        int adMediaHeightBig = (screenHeight * mNativeAdMediaHeightBigPercent) / 1280;
        LinearLayout.LayoutParams paramsMedia = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        LinearLayout.LayoutParams paramsImage = (LinearLayout.LayoutParams) mainImageView.getLayoutParams();
        paramsMedia.height = adMediaHeightBig;
        paramsImage.height = adMediaHeightBig;

        // Video ads use the media view, all others the image view.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            // Only the first image is shown; an empty image list leaves the image view blank.
            List<NativeAd.Image> images = unifiedNativeAd.getImages();
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }


        // The asset views are registered first because the getters below return these registered
        // views, and the text is set through them.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // The icon is optional: it is hidden when the ad has none and shown again otherwise.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon()
                    .getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The advertiser text is optional and is handled the same way as the icon.
        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Receives the loaded ad, keeps the fragment and the root view it was created with, makes the
     * hybridads frame background transparent (color 0), shows the placeholder frame, inflates the
     * ad layout with the fragment's inflater, fills it and puts it in place of any earlier ad
     * view.
     */
    public static class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

        public final sd_Download_Folder_Music_Fragment fragment;
        public final View rootView;

        public NativeAdLoadedListener(sd_Download_Folder_Music_Fragment fragment, View rootView) {
            this.fragment = fragment;
            this.rootView = rootView;
        }

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            this.rootView.findViewById(R.id.hybridads).setBackgroundColor(0);
            FrameLayout frameLayout = rootView.findViewById(R.id.fl_adplaceholder);
            frameLayout.setVisibility(View.VISIBLE);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) fragment.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
            fragment.populateAdView(unifiedNativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }
    }

    /**
     * Ignores the fragment it receives and does nothing on failure, so a failed load leaves the ad
     * frame and placeholder as they were.
     */
    public static class NativeAdFailureListener extends AdListener {

        public NativeAdFailureListener(sd_Download_Folder_Music_Fragment fragment) {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }
    }

    /**
     * Also ignores its fragment; a click is passed to the superclass and a failed load does
     * nothing.
     */
    public static class NativeAdListener extends AdListener {

        public NativeAdListener(sd_Download_Folder_Music_Fragment fragment) {
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }
    }

    /**
     * Handles the title A to Z box: checking it stores az_asc, clears the other five flags and
     * boxes, reloads sorted by TITLE ASC and closes the sheet.
     */
    public static class TitleAscListener implements CompoundButton.OnCheckedChangeListener {

        public final sd_Download_Folder_Music_Fragment fragment;
        public final CheckBox titleAscBox;
        public final SharedPreferences.Editor editor;
        public final CheckBox titleDescBox;
        public final CheckBox sizeLargeBox;
        public final CheckBox sizeSmallBox;
        public final CheckBox timeOldBox;
        public final CheckBox timeNewBox;

        /**
         * The order of the other boxes differs between the six listener constructors, so each call
         * site must pass them in its own constructor's order.
         */
        public TitleAscListener(sd_Download_Folder_Music_Fragment fragment, CheckBox titleAscBox, SharedPreferences.Editor editor, CheckBox titleDescBox, CheckBox sizeLargeBox, CheckBox sizeSmallBox, CheckBox timeOldBox, CheckBox timeNewBox) {
            this.fragment = fragment;
            this.titleAscBox = titleAscBox;
            this.editor = editor;
            this.titleDescBox = titleDescBox;
            this.sizeLargeBox = sizeLargeBox;
            this.sizeSmallBox = sizeSmallBox;
            this.timeOldBox = timeOldBox;
            this.timeNewBox = timeNewBox;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The box state is read directly; it matches isChecked because this runs only after
            // the box changes.
            if (this.titleAscBox.isChecked()) {
                this.editor.putBoolean("az_asc", true);
                // apply updates the in-memory preferences at once, so the loadSongs call below
                // already sees the new flags.
                this.editor.apply();
                SharedPreferences.Editor resetEditor = this.fragment.preferences.edit();
                resetEditor.putBoolean("sz_sm", false);
                resetEditor.putBoolean("az_dasc", false);
                resetEditor.putBoolean("sz_la", false);
                resetEditor.putBoolean("tm_new", false);
                resetEditor.putBoolean("tm_old", false);
                resetEditor.apply();
                this.titleDescBox.setChecked(false);
                this.sizeLargeBox.setChecked(false);
                this.sizeSmallBox.setChecked(false);
                this.timeOldBox.setChecked(false);
                this.timeNewBox.setChecked(false);
                this.fragment.loadSongs();
            } else {
                // Unchecking stores false but does not reload, so the list keeps its current order
                // until the next load, which then falls back to title ascending.
                this.editor.putBoolean("az_asc", false);
                this.editor.apply();
            }
            // Runs on both branches, so the sheet also closes when another listener unchecks this
            // box.
            this.fragment.sortDialog.dismiss();
        }
    }

    /**
     * Handles the title Z to A box with the az_dasc flag; checking it reloads sorted by TITLE
     * DESC.
     */
    public static class TitleDescListener implements CompoundButton.OnCheckedChangeListener {

        public final sd_Download_Folder_Music_Fragment fragment;
        public final CheckBox titleDescBox;
        public final SharedPreferences.Editor editor;
        public final CheckBox titleAscBox;
        public final CheckBox sizeLargeBox;
        public final CheckBox sizeSmallBox;
        public final CheckBox timeOldBox;
        public final CheckBox timeNewBox;

        public TitleDescListener(sd_Download_Folder_Music_Fragment fragment, CheckBox titleDescBox, SharedPreferences.Editor editor, CheckBox titleAscBox, CheckBox sizeLargeBox, CheckBox sizeSmallBox, CheckBox timeOldBox, CheckBox timeNewBox) {
            this.fragment = fragment;
            this.titleDescBox = titleDescBox;
            this.editor = editor;
            this.titleAscBox = titleAscBox;
            this.sizeLargeBox = sizeLargeBox;
            this.sizeSmallBox = sizeSmallBox;
            this.timeOldBox = timeOldBox;
            this.timeNewBox = timeNewBox;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Same steps as the title A to Z listener: save the own flag, clear the other five,
            // uncheck the other boxes, then reload.
            if (this.titleDescBox.isChecked()) {
                this.editor.putBoolean("az_dasc", true);
                this.editor.apply();
                SharedPreferences.Editor resetEditor = this.fragment.preferences.edit();
                resetEditor.putBoolean("sz_sm", false);
                resetEditor.putBoolean("az_asc", false);
                resetEditor.putBoolean("sz_la", false);
                resetEditor.putBoolean("tm_new", false);
                resetEditor.putBoolean("tm_old", false);
                resetEditor.apply();
                this.titleAscBox.setChecked(false);
                this.sizeLargeBox.setChecked(false);
                this.sizeSmallBox.setChecked(false);
                this.timeOldBox.setChecked(false);
                this.timeNewBox.setChecked(false);
                this.fragment.loadSongs();
            } else {
                this.editor.putBoolean("az_dasc", false);
                this.editor.apply();
            }
            this.fragment.sortDialog.dismiss();
        }
    }

    /**
     * Handles the largest-size box with the sz_la flag; checking it reloads sorted by SIZE DESC.
     */
    public static class SizeLargeListener implements CompoundButton.OnCheckedChangeListener {

        public final sd_Download_Folder_Music_Fragment fragment;
        public final CheckBox sizeLargeBox;
        public final SharedPreferences.Editor editor;
        public final CheckBox titleDescBox;
        public final CheckBox titleAscBox;
        public final CheckBox sizeSmallBox;
        public final CheckBox timeOldBox;
        public final CheckBox timeNewBox;

        public SizeLargeListener(sd_Download_Folder_Music_Fragment fragment, CheckBox sizeLargeBox, SharedPreferences.Editor editor, CheckBox titleDescBox, CheckBox titleAscBox, CheckBox sizeSmallBox, CheckBox timeOldBox, CheckBox timeNewBox) {
            this.fragment = fragment;
            this.sizeLargeBox = sizeLargeBox;
            this.editor = editor;
            this.titleDescBox = titleDescBox;
            this.titleAscBox = titleAscBox;
            this.sizeSmallBox = sizeSmallBox;
            this.timeOldBox = timeOldBox;
            this.timeNewBox = timeNewBox;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (this.sizeLargeBox.isChecked()) {
                this.editor.putBoolean("sz_la", true);
                this.editor.apply();

                SharedPreferences.Editor resetEditor = this.fragment.preferences.edit();
                // Clearing sz_sm matters because loadSongs tests sz_sm before sz_la, so a leftover
                // true sz_sm would win.
                resetEditor.putBoolean("sz_sm", false);
                resetEditor.putBoolean("az_asc", false);
                resetEditor.putBoolean("az_dasc", false);
                resetEditor.putBoolean("tm_new", false);
                resetEditor.putBoolean("tm_old", false);
                resetEditor.apply();

                this.titleDescBox.setChecked(false);
                this.titleAscBox.setChecked(false);
                this.sizeSmallBox.setChecked(false);
                this.timeOldBox.setChecked(false);
                this.timeNewBox.setChecked(false);

                this.fragment.loadSongs();
            } else {
                this.editor.putBoolean("sz_la", false);
                this.editor.apply();
            }

            this.fragment.sortDialog.dismiss();
        }
    }

    /**
     * Handles the smallest-size box with the sz_sm flag; checking it reloads sorted by SIZE ASC.
     */
    public static class SizeSmallListener implements CompoundButton.OnCheckedChangeListener {

        public final sd_Download_Folder_Music_Fragment fragment;
        public final CheckBox sizeSmallBox;
        public final SharedPreferences.Editor editor;
        public final CheckBox titleDescBox;
        public final CheckBox sizeLargeBox;
        public final CheckBox titleAscBox;
        public final CheckBox timeOldBox;
        public final CheckBox timeNewBox;

        public SizeSmallListener(sd_Download_Folder_Music_Fragment fragment, CheckBox sizeSmallBox, SharedPreferences.Editor editor, CheckBox titleDescBox, CheckBox sizeLargeBox, CheckBox titleAscBox, CheckBox timeOldBox, CheckBox timeNewBox) {
            this.fragment = fragment;
            this.sizeSmallBox = sizeSmallBox;
            this.editor = editor;
            this.titleDescBox = titleDescBox;
            this.sizeLargeBox = sizeLargeBox;
            this.titleAscBox = titleAscBox;
            this.timeOldBox = timeOldBox;
            this.timeNewBox = timeNewBox;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // On check, the five other flags are written false in a separate editor before the
            // boxes are unchecked and the list reloads.
            if (this.sizeSmallBox.isChecked()) {
                this.editor.putBoolean("sz_sm", true);
                this.editor.apply();

                SharedPreferences.Editor resetEditor = this.fragment.preferences.edit();
                resetEditor.putBoolean("sz_la", false);
                resetEditor.putBoolean("az_asc", false);
                resetEditor.putBoolean("az_dasc", false);
                resetEditor.putBoolean("tm_new", false);
                resetEditor.putBoolean("tm_old", false);
                resetEditor.apply();

                this.titleDescBox.setChecked(false);
                this.sizeLargeBox.setChecked(false);
                this.titleAscBox.setChecked(false);
                this.timeOldBox.setChecked(false);
                this.timeNewBox.setChecked(false);

                this.fragment.loadSongs();
            } else {
                this.editor.putBoolean("sz_sm", false);
                this.editor.apply();
            }

            this.fragment.sortDialog.dismiss();
        }
    }

    /**
     * Handles the newest box with the tm_new flag; checking it reloads sorted by DATE_MODIFIED
     * DESC.
     */
    public static class TimeNewListener implements CompoundButton.OnCheckedChangeListener {

        public final sd_Download_Folder_Music_Fragment fragment;
        public final CheckBox timeNewBox;
        public final SharedPreferences.Editor editor;
        public final CheckBox titleDescBox;
        public final CheckBox sizeLargeBox;
        public final CheckBox titleAscBox;
        public final CheckBox sizeSmallBox;
        public final CheckBox timeOldBox;

        public TimeNewListener(sd_Download_Folder_Music_Fragment fragment, CheckBox timeNewBox, SharedPreferences.Editor editor, CheckBox titleDescBox, CheckBox sizeLargeBox, CheckBox titleAscBox, CheckBox sizeSmallBox, CheckBox timeOldBox) {
            this.fragment = fragment;
            this.timeNewBox = timeNewBox;
            this.editor = editor;
            this.titleDescBox = titleDescBox;
            this.sizeLargeBox = sizeLargeBox;
            this.titleAscBox = titleAscBox;
            this.sizeSmallBox = sizeSmallBox;
            this.timeOldBox = timeOldBox;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (this.timeNewBox.isChecked()) {
                this.editor.putBoolean("tm_new", true);
                this.editor.apply();

                SharedPreferences.Editor resetEditor = this.fragment.preferences.edit();
                resetEditor.putBoolean("sz_la", false);
                resetEditor.putBoolean("az_asc", false);
                resetEditor.putBoolean("az_dasc", false);
                resetEditor.putBoolean("sz_sm", false);
                // Clearing tm_old matters because loadSongs tests tm_old before tm_new, so a
                // leftover true tm_old would win.
                resetEditor.putBoolean("tm_old", false);
                resetEditor.apply();

                this.titleDescBox.setChecked(false);
                this.sizeLargeBox.setChecked(false);
                this.titleAscBox.setChecked(false);
                this.sizeSmallBox.setChecked(false);
                this.timeOldBox.setChecked(false);

                this.fragment.loadSongs();
            } else {
                this.editor.putBoolean("tm_new", false);
                this.editor.apply();
            }

            this.fragment.sortDialog.dismiss();
        }
    }

    /**
     * Handles the oldest box with the tm_old flag; checking it reloads sorted by DATE_MODIFIED
     * ASC.
     */
    public static class TimeOldListener implements CompoundButton.OnCheckedChangeListener {

        public final sd_Download_Folder_Music_Fragment fragment;
        public final CheckBox timeOldBox;
        public final SharedPreferences.Editor editor;
        public final CheckBox titleDescBox;
        public final CheckBox sizeLargeBox;
        public final CheckBox titleAscBox;
        public final CheckBox sizeSmallBox;
        public final CheckBox timeNewBox;

        public TimeOldListener(sd_Download_Folder_Music_Fragment fragment, CheckBox timeOldBox, SharedPreferences.Editor editor, CheckBox titleDescBox, CheckBox sizeLargeBox, CheckBox titleAscBox, CheckBox sizeSmallBox, CheckBox timeNewBox) {
            this.fragment = fragment;
            this.timeOldBox = timeOldBox;
            this.editor = editor;
            this.titleDescBox = titleDescBox;
            this.sizeLargeBox = sizeLargeBox;
            this.titleAscBox = titleAscBox;
            this.sizeSmallBox = sizeSmallBox;
            this.timeNewBox = timeNewBox;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // The same steps as the other listeners; because tm_old is the last flag loadSongs
            // tests, this order is used only when the five other flags are false.
            if (this.timeOldBox.isChecked()) {
                this.editor.putBoolean("tm_old", true);
                this.editor.apply();

                SharedPreferences.Editor resetEditor = this.fragment.preferences.edit();
                resetEditor.putBoolean("sz_la", false);
                resetEditor.putBoolean("az_asc", false);
                resetEditor.putBoolean("az_dasc", false);
                resetEditor.putBoolean("sz_sm", false);
                resetEditor.putBoolean("tm_new", false);
                resetEditor.apply();

                this.titleDescBox.setChecked(false);
                this.sizeLargeBox.setChecked(false);
                this.titleAscBox.setChecked(false);
                this.sizeSmallBox.setChecked(false);
                this.timeNewBox.setChecked(false);

                this.fragment.loadSongs();
            } else {
                this.editor.putBoolean("tm_old", false);
                this.editor.apply();
            }

            // The sheet closes after every change to this box, whether it was checked or
            // unchecked.
            this.fragment.sortDialog.dismiss();
        }
    }
}
