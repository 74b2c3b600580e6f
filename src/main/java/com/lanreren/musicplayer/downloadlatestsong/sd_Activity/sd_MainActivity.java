/*
 * Hosts the player's main screen, where a bottom navigation bar swaps five tab fragments in one
 * container and a mini player shows the current song from a bound MusicService. onStart binds the
 * service and registers a receiver for playback broadcasts. Once the connection stores the service
 * in the static musicService field, the mini player and play/pause icon are refreshed, and any Uri
 * the activity was opened with is played. Tabs two and five need read and write storage
 * permission; when it is missing, pendingTab records which tab asked so onRequestPermissionsResult
 * can open it after a grant. The static fields hold one value for every instance, so the latest
 * onCreate or connection sets them.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Activity;

import app.util.debug.log.DebugLog;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.lanreren.musicplayer.downloadlatestsong.AppAds;
import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_Download_Folder_Music_Fragment;
import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_Fragment_Playlist;
import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_Fragment_PlaylistSong;
import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_Library_Fragment;
import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_Main_fragment;
import com.lanreren.musicplayer.downloadlatestsong.sd_Adapter.sd_Adapter_Songs;
import com.lanreren.musicplayer.downloadlatestsong.sd_Model.sd_Song;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.MetaDatas;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_NowPlayingViews.Fragment_Playing1BasePlaying;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils.Extras;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.services.MusicService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

public class sd_MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener, MetaDatas {

    public BottomNavigationView bottomNavigation;
    public ImageView playPauseButton;
    public TextView titleText;
    public TextView artistText;
    /**
     * Assigned in onCreate from the support fragment manager; onBackPressed and every tab switch
     * look fragments up and replace them through it.
     */
    public static FragmentManager fragmentManager;
    public LinearLayout miniPlayerLayout;
    /**
     * Built as a slash plus the app name, so an app_name of Player gives "/Player".
     */
    public static String appFolderPath;
    /**
     * Stays 0 for the request made from onCreate, so a grant then only shows the toast and opens
     * no tab. It is not reset after a tab opens, so it keeps the last storage tab that was chosen.
     */
    public int pendingTab = 0;  // tab waiting for the storage permission: 1 = tab_two, 2 = tab_five
    public ImageView albumArtView;
    /**
     * Null until onServiceConnected runs; every method in this class that uses it checks for null
     * first and does nothing without it.
     */
    public static MusicService musicService;
    /**
     * Only onBackPressed reads it here; while it is 0, back never looks at the playlist's inner
     * song screen.
     */
    public static int navigationDepth;
    /**
     * Set true when the binder arrives and false when the service's process disconnects;
     * musicService itself is left as it was.
     */
    public boolean serviceBound;

    public void releaseServiceOnStop() {

        DebugLog.messageBuilder("onStop1 ::: musicService  :::  ").append(musicService).toString();

        // Forwards the stop to the service only when a connection has already delivered it.
        if (musicService != null)
            musicService.onActivityStop();
    }

    /**
     * Static wrapper so the anonymous dialog listener can ask the outer activity for the
     * permission state.
     */
    public static boolean isStorageAccessGranted(sd_MainActivity activity) {
        return activity.hasStorageAccess();
    }

    /**
     * Both permissions must be granted; if either check returns PERMISSION_DENIED the result is
     * false and the storage tabs ask again.
     */
    public final boolean hasStorageAccess() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermission == PackageManager.PERMISSION_GRANTED
                && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shown after a denial where the system still allows an explanation. Because the dialog is not
     * cancelable, it closes only through its two buttons.
     */
    public void showPermissionDialog() {
        // alert box when user denied the permission

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Required Permission");
        builder.setMessage("Give permission to access storage audio file");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Checks again before asking, since the permission may have been granted while the
                // dialog was open; then no second request is made.
                if (isStorageAccessGranted(sd_MainActivity.this))
                    return;
                requestStoragePermissions();
            }
        });
        builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog alert11 = builder.create();
        alert11.setTitle("Required Permission");
        alert11.show();
    }


    @Override
    public void onBackPressed() {
        // Only these four tags are looked up. The home fragment added in onCreate has no tag and
        // the one from tab_one has "tab_one", so neither matches and back finishes the activity.
        Fragment fragment2 = fragmentManager.findFragmentByTag("tab_two");
        Fragment fragment3 = fragmentManager.findFragmentByTag("tab_three");
        Fragment fragment4 = fragmentManager.findFragmentByTag("tab_four");
        Fragment fragment5 = fragmentManager.findFragmentByTag("tab_five");


        // With a non-zero depth the playlist song screen is checked first, through
        // sd_Fragment_Playlist's own static fragmentManager, so back pops only that inner stack
        // and the playlist tab stays open.
        if (navigationDepth != 0) {
            Fragment ps = sd_Fragment_Playlist.fragmentManager.findFragmentByTag("Playlistsong");
            if (ps instanceof sd_Fragment_PlaylistSong && ps.isVisible()) {
                sd_Fragment_Playlist.fragmentManager.popBackStack();
            } else if (fragment2 instanceof sd_Download_Folder_Music_Fragment && fragment2.isVisible()) {
                // Selecting tab_one calls onNavigationItemSelected, which replaces the container
                // with the home fragment, so back from any other tab always returns home.
                fragmentManager.popBackStack();
                bottomNavigation.setSelectedItemId(R.id.tab_one);
            } else if (fragment3 instanceof Fragment_Playing1BasePlaying && fragment3.isVisible()) {
                fragmentManager.popBackStack();
                bottomNavigation.setSelectedItemId(R.id.tab_one);
            } else if (fragment4 instanceof sd_Fragment_Playlist && fragment4.isVisible()) {
                fragmentManager.popBackStack();
                bottomNavigation.setSelectedItemId(R.id.tab_one);
            } else if (fragment5 instanceof sd_Library_Fragment && fragment5.isVisible()) {
                fragmentManager.popBackStack();
                bottomNavigation.setSelectedItemId(R.id.tab_one);
            } else {
                // Reached when none of the tagged tabs is visible, which means the home screen is
                // showing.
                finish();
            }

        } else {
            // Same chain as above without the inner playlist check.
            if (fragment2 instanceof sd_Download_Folder_Music_Fragment && fragment2.isVisible()) {
                fragmentManager.popBackStack();
                bottomNavigation.setSelectedItemId(R.id.tab_one);
            } else if (fragment3 instanceof Fragment_Playing1BasePlaying && fragment3.isVisible()) {
                fragmentManager.popBackStack();
                bottomNavigation.setSelectedItemId(R.id.tab_one);
            } else if (fragment4 instanceof sd_Fragment_Playlist && fragment4.isVisible()) {
                fragmentManager.popBackStack();
                bottomNavigation.setSelectedItemId(R.id.tab_one);
            } else if (fragment5 instanceof sd_Library_Fragment && fragment5.isVisible()) {
                fragmentManager.popBackStack();
                bottomNavigation.setSelectedItemId(R.id.tab_one);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // When nothing has focus, a fresh View stands in so that the hide call has a view to take
        // a window token from.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.navi_color));

        setContentView(R.layout.sd_activity_main);

        AppAds.show();

        // Must run before any updateMiniPlayer call, which uses ImageLoader.getInstance(); the
        // service connection only arrives after onStart, so the loader is ready by then.
        initImageLoader();


        appFolderPath = "/" + getResources().getString(R.string.app_name);

        // Initialize Bottom Navigation
        bottomNavigation = findViewById(R.id.tabLayout);
        // Set before the listener is attached and before the first transaction, both of which
        // depend on it.
        fragmentManager = getSupportFragmentManager();
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        // The menu view is the first child of the navigation view; the reflection below works on
        // it.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        // Turn off the shifting mode of the menu view through reflection
        try {
            // Turns off the private shifting flag by name. If the library has no such field,
            // NoSuchFieldException is caught and the bar keeps its default layout.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");

            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            // Sets each item's checked state again so every item redraws under the changed mode.
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {
        }


        // Initialize UI components
        playPauseButton = findViewById(R.id.quick_play_pause_toggle);
        albumArtView = findViewById(R.id.play_img);
        titleText = findViewById(R.id.song_title);
        artistText = findViewById(R.id.song_artist);
        miniPlayerLayout = findViewById(R.id.dragView);

        // Setup click listeners
        playPauseButton.setOnClickListener(clickListener);
        miniPlayerLayout.setOnClickListener(clickListener);
        // Added with no tag and without a back stack entry, so it is the starting screen that
        // onBackPressed treats as home.
        Fragment fragment1 = new sd_Main_fragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment1, null);
        transaction.commit();

        // Asks for storage permission at launch only when it is missing; since pendingTab is still
        // 0, a grant here opens no tab.
        if (hasStorageAccess()) {
            return;
        }
        requestStoragePermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 1 is the only code that requestStoragePermissions uses.
        if (requestCode == 1) {

            // An empty result array means the request was interrupted and is handled as a denial.
            // Index 0 is WRITE_EXTERNAL_STORAGE because it is requested first.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
                // Repeats the tab_two (pendingTab 1) or tab_five (pendingTab 2) branch of
                // onNavigationItemSelected, since that earlier selection stopped at the permission
                // request.
                if (pendingTab == 1) {
                    Window window = this.getWindow();
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.navi_color));

                    if (miniPlayerLayout.getVisibility() == View.GONE) {
                        miniPlayerLayout.setVisibility(View.VISIBLE);
                    }

                    // Load the fragment
                    Fragment fragment2 = new sd_Download_Folder_Music_Fragment();
                    androidx.fragment.app.FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack();
                    transaction2.replace(R.id.fragment_container, fragment2, "tab_two");
                    transaction2.commit();


                } else if (pendingTab == 2) {

                    Window window = this.getWindow();
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.navi_color));

                    if (miniPlayerLayout.getVisibility() == View.GONE) {
                        miniPlayerLayout.setVisibility(View.VISIBLE);
                    }

                    // Load the fragment
                    Fragment fragment5 = new sd_Library_Fragment();
                    androidx.fragment.app.FragmentTransaction transaction5 = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack();
                    transaction5.replace(R.id.fragment_container, fragment5, "tab_five");
                    transaction5.commit();

                }
            } else {
                // Denied case: when the system still allows a rationale for either permission, the
                // retry dialog is shown; when it allows none, the user chose not to be asked again
                // and only the settings screen can grant access.
                boolean bool1 = false;

                boolean bool2 = false;
                bool1 = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                bool2 = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (bool1 || bool2) {
                    showPermissionDialog();
                    return;
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle("Required Permissions");
                builder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                // OpenSettingsListener opens this app's settings page. CancelListener only closes
                // the dialog.
                builder.setPositiveButton("Take Me To SETTINGS", new OpenSettingsListener(this));
                builder.setNegativeButton("Cancel", new CancelListener(this));
                builder.create().show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bind to MusicService
        Intent intent = new Intent(this, MusicService.class);

        // BIND_AUTO_CREATE starts the service if it is not running. The connection arrives later
        // and asynchronously, so musicService can still be null right after onStart.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Five playback actions are registered, but the receiver reacts only to play-state and
        // metadata changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rks.musicx.META_CHANGED");
        filter.addAction("com.rks.musicx.PLAYSTATE_CHANGED");
        filter.addAction("com.rks.musicx.POSITION_CHANGED");
        filter.addAction("com.rks.musicx.ITEM_ADDED");
        filter.addAction("com.rks.musicx.ORDER_CHANGED");
        registerReceiver(playbackReceiver, filter);
    }

    /**
     * Releases what onStart took. Only the activity's end does, so the mini player follows the
     * service and the service stays bound while the activity is merely stopped.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(playbackReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each case sets the status bar colour, shows or hides the mini player, pops the back
        // stack and replaces the container with a new fragment under the tag that onBackPressed
        // looks for.
        switch (item.getItemId()) {
            case R.id.tab_one:


                if (miniPlayerLayout.getVisibility() == View.GONE) {
                    miniPlayerLayout.setVisibility(View.VISIBLE);
                }

                // Set status bar color
                Window window6 = this.getWindow();
                window6.setStatusBarColor(ContextCompat.getColor(this, R.color.navi_color));
                // Load the fragment
                Fragment fragment1 = new sd_Main_fragment();
                androidx.fragment.app.FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                transaction1.replace(R.id.fragment_container, fragment1, "tab_one");
                transaction1.commit();
                break;

            case R.id.tab_two:
                // Recorded before the permission check so that a later grant knows this tab was
                // the target.
                pendingTab = 1;
                if (hasStorageAccess()) {
                    Window window = this.getWindow();
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.navi_color));

                    if (miniPlayerLayout.getVisibility() == View.GONE) {
                        miniPlayerLayout.setVisibility(View.VISIBLE);
                    }

                    // Load the fragment
                    Fragment fragment2 = new sd_Download_Folder_Music_Fragment();
                    androidx.fragment.app.FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack();
                    transaction2.replace(R.id.fragment_container, fragment2, "tab_two");
                    transaction2.commit();

                } else {
                    requestStoragePermissions();
                }

                break;

            case R.id.tab_three:
                Window window3 = this.getWindow();
                // The now-playing tab uses its own status bar colour and hides the mini player,
                // because that screen shows the same song itself.
                window3.setStatusBarColor(ContextCompat.getColor(this, R.color.fr_3));
                // Load the fragment
                miniPlayerLayout.setVisibility(View.GONE);
                Fragment fragment3 = new Fragment_Playing1BasePlaying();
                androidx.fragment.app.FragmentTransaction transaction3 = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                transaction3.replace(R.id.fragment_container, fragment3, "tab_three");
                transaction3.commit();
                break;

            case R.id.tab_four:
                Window window4 = this.getWindow();
                window4.setStatusBarColor(ContextCompat.getColor(this, R.color.navi_color));

                if (miniPlayerLayout.getVisibility() == View.GONE) {
                    miniPlayerLayout.setVisibility(View.VISIBLE);
                }

                // Load the fragment
                Fragment fragment4 = new sd_Fragment_Playlist();
                androidx.fragment.app.FragmentTransaction transaction4 = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                transaction4.replace(R.id.fragment_container, fragment4, "tab_four");
                transaction4.commit();
                break;

            case R.id.tab_five:
                // 2 marks tab_five for onRequestPermissionsResult, as 1 marks tab_two.
                pendingTab = 2;
                if (hasStorageAccess()) {
                    Window window5 = this.getWindow();
                    window5.setStatusBarColor(ContextCompat.getColor(this, R.color.navi_color));

                    if (miniPlayerLayout.getVisibility() == View.GONE) {
                        miniPlayerLayout.setVisibility(View.VISIBLE);
                    }

                    // Load the fragment
                    Fragment fragment5 = new sd_Library_Fragment();
                    androidx.fragment.app.FragmentTransaction transaction5 = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack();
                    transaction5.replace(R.id.fragment_container, fragment5, "tab_five");
                    transaction5.commit();
                } else {
                    requestStoragePermissions();
                }
                break;
        }
        // True lets the bar show the item as selected in every case, including a storage tab whose
        // fragment waits for permission.
        return true;
    }

    /**
     * Ignores clicks until the service is bound. Tapping the mini player selects tab_three, and
     * the navigation listener then opens the now-playing screen.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (musicService == null) return;

            switch (v.getId()) {

                case R.id.quick_play_pause_toggle:
                    musicService.togglePlayPause();
                    break;

                case R.id.dragView:
                    bottomNavigation.setSelectedItemId(R.id.tab_three);
                    break;
            }
        }
    };

    /**
     * ServiceConnection for binding to MusicService.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        // Takes the service out of its binder, then refreshes the mini player from its current
        // state.
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            musicService = ((MusicService.MusicXBinder) service)
                    .getService();
            serviceBound = true;

            if (musicService != null) {
                updateMiniPlayer();
                updatePlayPauseButton();
                updateProgress();
            }

            // Handle intent data
            Intent intent = getIntent();
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    try {
                        playFromUri(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            serviceBound = false;
        }
    };

    public final void updateMiniPlayer() {
        if (musicService == null) return;
        DebugLog.messageBuilder("...........iff  222222   ").append(musicService).toString();
        String title = musicService.getSongTitle();
        String artist = musicService.getSongArtist();


        String rawArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), musicService.getAlbumId()).toString();

        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.resetViewBeforeLoading(true);
        options.showImageOnLoading(R.drawable.ic_item_song_default);
        options.cacheInMemory(true);
        ImageLoader.getInstance().displayImage(
                rawArtUri,
                albumArtView,
                options.build()
        );

        titleText.setText(title);
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        artistText.setText(artist);

        // The duration is only logged.
        int duration = musicService.getDuration();
        // Placeholders replace both texts only when the title is null; a null artist with a title
        // stays as set.
        if (title == null) {

            DebugLog.textMessage("...........iff  222222 title  ", title);

            titleText.setText("Song Title");
            artistText.setText("Song Artist");
        }

        DebugLog.numberMessage("...........miniplayerview............duration...........", duration);


    }

    /**
     * Shows the pause icon while playing and the play icon otherwise; without a service the icon
     * is left unchanged.
     */
    public final void updatePlayPauseButton() {
        if (musicService != null) {
            if (musicService.isPlaying()) {
                playPauseButton.setImageResource(R.drawable.ic_pause);
            } else {
                playPauseButton.setImageResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Only logs the player position, and only while the service is playing.
     */
    public void updateProgress() {
        if (musicService != null && musicService.isPlaying()) {
            DebugLog.numberMessage("...........updateProgress.........position :::    ", musicService.getPlayerPosition());
        }
    }


    /**
     * A play-state change updates the icon and a metadata change updates the song text and art;
     * the other registered actions fall through, and nothing happens before the service is bound.
     */
    public BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (musicService == null) return;

            String action = intent.getAction();
            if (action.equals("com.rks.musicx.PLAYSTATE_CHANGED")) {
                updatePlayPauseButton();
                updateProgress();
            } else if (action.equals("com.rks.musicx.META_CHANGED")) {
                updateMiniPlayer();
                updateProgress();
            }
        }
    };

    /**
     * The opened song is read from the media store, a file Uri by its path and a media Uri by
     * itself. It plays from its place in sd_Adapter_Songs.songList, or alone when that list lacks
     * it. A Uri that the media store does not know plays nothing.
     */
    public final void playFromUri(Uri uri) {
        Cursor cursor = "file".equals(uri.getScheme())
                ? getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, sd_Download_Folder_Music_Fragment.columns, MediaStore.Audio.Media.DATA + " = ?", new String[]{uri.getPath()}, null)
                : getContentResolver().query(uri, sd_Download_Folder_Music_Fragment.columns, null, null, null);
        if (cursor == null) return;
        List<sd_Song> opened = sd_Download_Folder_Music_Fragment.readSongs(cursor);
        // Closed right after reading, so the list no longer depends on the cursor.
        cursor.close();
        if (opened.size() > 0) {
            List<sd_Song> songList = sd_Adapter_Songs.songList;
            // Matches by id. If the opened song has id 17 and sits at index 3 of songList,
            // playback starts at 3 and next or previous follow that list; a null songList skips
            // the loop.
            for (int i = 0; songList != null && i < songList.size(); i++) {
                if (songList.get(i).id == opened.get(0).id) {
                    playSongs(songList, i);
                    return;
                }
            }
            // No match: the opened song plays as a one-item playlist.
            playSongs(opened, 0);
        }
    }

    /**
     * Resets the sort order to 0 before handing the list and start index to the service; without a
     * bound service nothing plays.
     */
    public void playSongs(List<sd_Song> songList, int pos) {
        if (musicService == null) return;
        Extras.instance.setSortOrder(0);
        musicService.setPlaylist(songList, pos, true);
    }

    public final void requestStoragePermissions() {


        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Write comes first, which is why onRequestPermissionsResult reads grantResults[0] as the
        // write result.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The result returns to onRequestPermissionsResult under request code 1.
        ActivityCompat.requestPermissions(
                this,
                permissions,
                1
        );

    }

    /**
     * This initImageLoder for the entire project here.
     */
    private void initImageLoader() {

        // Builds the ImageLoader configuration and initialises the shared ImageLoader instance.
        // This runs on every onCreate.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        // Downloader that never loads images over the network
        builder.imageDownloader(new BaseImageDownloader(this) {
            @Override
            public InputStream getStreamFromNetwork(String url, Object extra) throws IOException {

                // Every network fetch fails, so only local sources such as the album art content
                // Uris in updateMiniPlayer can be shown.
                throw new IOException();
            }
        });
        ImageLoaderConfiguration config = builder.build();
        // Sets up the shared ImageLoader singleton that updateMiniPlayer later gets through
        // getInstance().
        ImageLoader.getInstance().init(config);
    }

    /**
     * Holds the activity so the settings screen can be started from a dialog button after storage
     * access has been permanently denied.
     */
    public static class OpenSettingsListener implements DialogInterface.OnClickListener {

        public OpenSettingsListener(sd_MainActivity activity) {
            this.activity = activity;
        }

        public final sd_MainActivity activity;

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
            // Open this app's details screen in the system settings
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a package: Uri from this app's package name so the settings screen opens on
            // this app's details.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivityForResult(
                    intent, 101
            );
        }
    }

    /**
     * The activity argument is not kept; the listener only cancels the dialog.
     */
    public static class CancelListener implements DialogInterface.OnClickListener {
        public CancelListener(sd_MainActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }
}
