/*
 * Inflates the start tab and places one sd_HomeFragment in its home_container through the child
 * fragment manager.
 */
package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanreren.musicplayer.downloadlatestsong.R;

/**
 * Tab one, the start screen: it holds the online search.
 */
public class sd_Main_fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sd_main_fragment, container, false);
        // Only on first creation: after a restore the child fragment manager brings back the saved
        // sd_HomeFragment itself, and replacing it would throw that restored instance away.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.home_container, new sd_HomeFragment()).commit();
        }
        return rootView;
    }
}
