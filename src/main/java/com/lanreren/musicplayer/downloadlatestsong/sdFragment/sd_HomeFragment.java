/*
 * Runs the online search screen. onCreateView wires both the search icon and the keyboard's search
 * action to search, which reads the trimmed query and the chosen source, clears the shared
 * sd_Mp3ListAdapter and sends the first request through sd_JsonClient. Every request gets a new
 * ResultCallback that appends the parsed items or shows a toast, and in both cases ends the list's
 * loading state. loadMore reuses the query and source stored by the last search together with the
 * token last written to sd_Config.savePath.
 */
package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Adapter.sd_Mp3ListAdapter;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Mp3Bean;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_Config;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net.sd_JsonClient;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net.sd_NetCallback;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_view.sd_AutoLoadListView;

import java.util.List;

/**
 * Online search: a query, a source, and the results in an auto-loading list. loadType 1 is the
 * results page of the "Page" source, one page only; 2 is the JSON search of the other sources,
 * paged by the token the parser stores in sd_Config.savePath.
 */
public class sd_HomeFragment extends Fragment {
    public int loadType;
    /**
     * Holds the sd_AutoLoadListView from R.id.list_view; mp3Adapter is the adapter set on it.
     */
    public sd_AutoLoadListView adapter;
    public sd_Mp3ListAdapter mp3Adapter;
    public EditText queryText;
    public Spinner sourceSpinner;
    /**
     * Saved by search so that loadMore repeats the same query and source for the next page.
     */
    public String query;
    public String source;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sd_home_fragment, container, false);
        queryText = rootView.findViewById(R.id.et_text);
        sourceSpinner = rootView.findViewById(R.id.source);
        adapter = rootView.findViewById(R.id.list_view);
        mp3Adapter = new sd_Mp3ListAdapter(getActivity());
        adapter.setAdapter(mp3Adapter);
        adapter.setOnLoadListener(new LoadMoreListener(this));
        rootView.findViewById(R.id.iv_search).setOnClickListener(v -> search());
        // True is returned only for the search action, which marks it handled; other editor
        // actions keep their default behaviour.
        queryText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        return rootView;
    }

    /**
     * A new search clears the list and asks the chosen source for its first page.
     */
    public void search() {
        // Trimmed, so a query of only spaces counts as empty.
        query = queryText.getText().toString().trim();
        // The spinner's entries must be Strings, or this cast throws ClassCastException.
        source = (String) sourceSpinner.getSelectedItem();
        if (query.isEmpty()) {
            // Returns before clearing, so the previous results stay on screen.
            return;
        }
        // Cleared before the request, so the new results are not appended after the old ones.
        mp3Adapter.clear();
        if ("Page".equals(source)) {
            loadType = 1;
            sd_JsonClient.searchPage(query, new ResultCallback());
        } else {
            loadType = 2;
            // An empty page token asks for the first page of results.
            sd_JsonClient.searchSource(source, query, "", new ResultCallback());
        }
    }

    /**
     * Asks for the page after the last one; with no further page the list just stops loading.
     */
    public void loadMore() {
        // With no token, null or empty, nothing is requested and finishLoading only ends the
        // list's loading state.
        if (sd_Config.savePath == null || sd_Config.savePath.isEmpty()) {
            adapter.finishLoading();
            return;
        }
        // The token was stored by the previous response's parser, so each call continues where the
        // last page ended.
        sd_JsonClient.searchSource(source, query, sd_Config.savePath, new ResultCallback());
    }

    public class ResultCallback extends sd_NetCallback<List<sd_Mp3Bean>> {
        @Override
        public void onSuccess(List<sd_Mp3Bean> items) {
            // Appended, so later pages extend the list; only search clears it.
            mp3Adapter.addItems(items);
            adapter.finishLoading();
        }

        @Override
        public void onFailure(Exception e) {
            adapter.finishLoading();
            // The response can arrive after the fragment is detached, when getActivity returns
            // null and the toast is skipped.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Search failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The results list's load listener; sd_AutoLoadListView asks the fragment for more through it.
     */
    public static class LoadMoreListener implements sd_AutoLoadListView.OnLoadListener {
        public final sd_HomeFragment fragment;

        public LoadMoreListener(sd_HomeFragment fragment) {
            this.fragment = fragment;
        }
    }
}
