/*
 * Checks that the app's screens ask for ads and keep working when no ad ever arrives. It launches
 * the main activity through Host and reads static counters kept on the ad classes. These are
 * AppAds.interstitialAd's unit and load state, and AdLoader.requestedUnits for native ad requests
 * from the tabs, list rows and player screen.
 */
package com.lanreren.musicplayer.downloadlatestsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_Music_Player;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Adapter.sd_Mp3ListAdapter;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Mp3Bean;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads go to the stand-in, which never fills: the screens ask and carry on with no ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void screensRequestAdsAndGoOnWithoutThem() throws Exception {
        sd_MainActivity activity = Host.launch();
        // The app's start asked for the interstitial; none is loaded, so none is shown.
        assertEquals(activity.getString(R.string.ad_interstitial_id), AppAds.interstitialAd.adUnitId);
        assertTrue(InterstitialAd.loadCount > 0);
        assertFalse(AppAds.interstitialAd.isLoaded());

        // Cleared so only the native requests made from here on are counted.
        AdLoader.requestedUnits.clear();
        BottomNavigationView tabs = activity.findViewById(R.id.tabLayout);
        tabs.setSelectedItemId(R.id.tab_two);
        // Idling the main looper lets the tab switch's fragment transaction and any posted work
        // finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setSelectedItemId(R.id.tab_four);
        shadowOf(Looper.getMainLooper()).idle();
        // With no ad loaded, the placeholder stays hidden rather than showing an empty frame.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_adplaceholder).getVisibility());

        sd_Mp3Bean bean = new sd_Mp3Bean();
        bean.title = "Morning Light";
        sd_Mp3ListAdapter rows = new sd_Mp3ListAdapter(activity);
        // Emptied first, so the five rows added next make up the whole list.
        rows.clear();
        rows.addItems(Collections.nCopies(5, bean));
        // Builds each row's view as a list would, with no recycled view, so any ad requests tied
        // to rows happen here.
        for (int i = 0; i < 5; i++) rows.getView(i, null, new FrameLayout(activity));

        // Opens the player screen with extra value 1; setup drives it through create, start and
        // resume.
        Robolectric.buildActivity(sd_Music_Player.class, new Intent().putExtra("value", 1)).setup();
        // Counts every native request since the clear, across tabs, rows and player screen; the
        // first must use the native unit id from resources.
        assertEquals(4, AdLoader.requestedUnits.size());
        assertEquals(activity.getString(R.string.ad_native_admob_id), AdLoader.requestedUnits.get(0));
    }
}
