/*
 * Builds a song search screen. It sends a Volley GET request whose query value comes from the
 * native stringFromJNI(), and it filters the static songList with a case-insensitive substring
 * match on each item's summary. Filtering runs in two places: on every text change in the search
 * box, and through filterSongs when the search icon is tapped. Both paths build a new
 * sd_Song_Adapter on each pass and swap it into the shared recyclerView. filterSongs differs in
 * that it falls back to the whole list when nothing matches.
 */
package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import app.util.debug.log.DebugLog;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Adapter.sd_Song_Adapter;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_dataItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class sdHomeFragment1 extends Fragment {

    public ProgressBar progressBar;
    /**
     * Static, so every instance shares one list. onCreateView replaces it with an empty list each
     * time, and both filters read from it.
     */
    public static List<sd_dataItem> songList ;
    public sd_Song_Adapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;


    public String query;
    public sd_dataItem selectedItem = new sd_dataItem();


    public EditText searchText;
    public ImageView searchIcon;

    static {
        // The library must be loaded before stringFromJNI() is called; without it the native call
        // throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Implemented in the loaded native library; the string it returns is appended as the q
     * parameter.
     */
    public native String stringFromJNI();


    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.sd_home_fragment1, container, false);


        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar1);
        searchText = rootView.findViewById(R.id.et_text);
        searchIcon = rootView.findViewById(R.id.iv_search);


        searchText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the keyboard's search action, so no default editor
                // handling runs; no filtering is triggered from here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        songList = new ArrayList<>();


        // The native value is concatenated as it is, with no encoding step in this code.
        final String url="http://songs.example/api/getdata.php?q="+stringFromJNI();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws JSONException if the key is missing or is not an array;
                    // the catch below only prints the trace.
                    JSONArray jsonArray = jsonObject.getJSONArray("webtowitchs");


                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject object = jsonArray.getJSONObject(i);



                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, the only visible effect is that the spinner is
                // hidden.
                progressBar.setVisibility(View.GONE);
            }
        });


        // Picks an HTTP stack by API level: API 19 and below get a HurlStack built with
        // sd_TLSSocketFactory, and later versions pass null so Volley picks its default. The
        // request itself goes into the queue created on the last line of this block.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = new HurlStack(null, new sd_TLSSocketFactory());
            Volley.newRequestQueue(getActivity().getApplicationContext(), hurlStack);
        } else {
            Volley.newRequestQueue(getActivity().getApplicationContext(), (BaseHttpStack) null);
        }
        // Volley delivers both listener callbacks on the main thread, so they can touch views
        // directly.
        Volley.newRequestQueue(getActivity(), (BaseHttpStack) null).add(stringRequest);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Rebuilt on each keystroke. Only the summary is trimmed, not the typed text. For
                // example, "rock" matches the summary "Rock Song", and empty text matches every
                // item because contains("") is true. The adapter is recreated once per item, so
                // after the loop it shows every match. If songList is empty, the loop never runs
                // and the current adapter stays.
                List<sd_dataItem> filterdNames = new ArrayList<>();

                for (sd_dataItem s1 : songList) {

                    if (s1.summary.toLowerCase().trim().contains(searchText.getText().toString().toLowerCase())) {
                        filterdNames.add(s1);
                        progressBar.setVisibility(View.GONE);
                        adapter = new sd_Song_Adapter(getActivity(), filterdNames);
                        recyclerView.setAdapter(adapter);


                    } else {

                        DebugLog.joinText("Query --> elseeeeee ", s1.summary.toLowerCase().trim());
                        adapter = new sd_Song_Adapter(getActivity(), filterdNames);
                        recyclerView.setAdapter(adapter);

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterSongs(searchText.getText().toString());

            }
        });


        return rootView;
    }
    /**
     * Case-insensitive substring match with no trimming. For example, query "abc" with no matching
     * summary shows all songs, and an empty query matches everything.
     */
    public void filterSongs(String query)
    {
        List<sd_dataItem> filtersonglist = new ArrayList<>();
        for (sd_dataItem s1 : songList) {

            if (s1.summary.toLowerCase().contains(query.toLowerCase())) {
                filtersonglist.add(s1);
            }

        }

        // The else branch runs exactly when no item matched.
        if (filtersonglist.size() != 0) {
            adapter = new sd_Song_Adapter(getActivity(), filtersonglist);
            recyclerView.setAdapter(adapter);

        }
        else if(filtersonglist.size() == 0)
        {
            // No match: show the full list again.
            List<sd_dataItem> all_song = songList;

            progressBar.setVisibility(View.GONE);
            // Passes the static list itself rather than a copy, so this adapter views the same
            // list object that onCreateView replaces.
            adapter = new sd_Song_Adapter(getActivity(), all_song);
            recyclerView.setAdapter(adapter);

        }
    }
}
