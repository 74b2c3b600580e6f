/*
 * Robolectric tests of the main activity's launch and back navigation. The first checks the
 * five-tab bar, the start fragment, the storage permission request and the toast after a grant.
 * The second walks tabs two and three, checks that back always returns to tab one and that back
 * from tab one finishes the activity. It also checks that destroying the activity unbinds its
 * service connection and unregisters its playback receiver. Both start the music service through
 * Host first.
 */
package com.lanreren.musicplayer.downloadlatestsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_Download_Folder_Music_Fragment;
import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_Main_fragment;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTabsAndStartScreenAndAsksForStorage() {
        Host.startMusicService();
        // setup drives create, start and resume; idling then runs posted fragment work so the
        // container holds its fragment.
        sd_MainActivity activity = Robolectric.buildActivity(sd_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        BottomNavigationView tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getMenu().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof sd_Main_fragment);

        // The activity asked for permissions on start; the first one requested must be write
        // storage.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Request code 1 with a grant for each of the two permissions, as the system would deliver
        // after the user agrees.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromAnyTabReturnsToTabOneThenLeaves() {
        Host.startMusicService();
        ActivityController<sd_MainActivity> controller = Robolectric.buildActivity(sd_MainActivity.class).setup();
        sd_MainActivity activity = controller.get();
        BottomNavigationView tabs = activity.findViewById(R.id.tabLayout);
        // The Downloads tab opens once storage is granted, and back from it still finds it.
        tabs.setSelectedItemId(R.id.tab_two);
        // Grants storage at the app level as well, so checks made after the callback find it.
        Host.grantStorage();
        activity.onRequestPermissionsResult(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof sd_Download_Folder_Music_Fragment);
        // Back from any tab other than tab one moves to tab one instead of leaving.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tab_one, tabs.getSelectedItemId());
        assertFalse(activity.isFinishing());

        tabs.setSelectedItemId(R.id.tab_three);
        shadowOf(Looper.getMainLooper()).idle();
        // Visible means the fragment is added, not hidden, and its view is attached and shown.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab_three").isVisible());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tab_one, tabs.getSelectedItemId());
        // Back restores the start fragment under tag tab_one.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab_one") instanceof sd_Main_fragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // On tab one back is not intercepted, so the activity finishes.
        assertTrue(activity.isFinishing());

        // The finished activity lets go of the service and of its playback receiver.
        controller.pause().stop().destroy();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Robolectric records unbound connections; the activity's own serviceConnection must be
        // among them.
        assertTrue(app.getUnboundServiceConnections().contains(activity.serviceConnection));
        // No registered receiver may still be the activity's playbackReceiver.
        assertTrue(app.getRegisteredReceivers().stream().noneMatch(wrapper -> wrapper.broadcastReceiver == activity.playbackReceiver));
    }
}
