/*
 * A ListView that listens to its own scroll events. When the user scrolls down to within one row
 * of the end, it sets a loading flag, shows a footer row and tells the home fragment to act
 * according to its load type. The loading flag blocks further triggers until finishLoading is
 * called, which also hides the footer. setEnable switches triggering off or on.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sdFragment.sd_HomeFragment;

public class sd_AutoLoadListView extends ListView implements AbsListView.OnScrollListener {
    public boolean loading;
    public View footerView;
    public OnLoadListener loadListener;
    public boolean enabled = true;
    public int lastFirstVisibleItem = 0;

    public sd_AutoLoadListView(Context context) {
        super(context);
        this.loading = false;
        initView();
    }

    public sd_AutoLoadListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.loading = false;
        initView();
    }

    public sd_AutoLoadListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.loading = false;
        initView();
    }

    public final void initView() {
        // The same inflated instance is added and removed repeatedly, so it is kept in a field.
        this.footerView = LayoutInflater.from(getContext()).inflate(R.layout.sd_auto_load_list_view_footer, null);
        // The footer is added here and removed straight away by finishLoading, so the list starts
        // without it; false makes it unselectable.
        addFooterView(this.footerView, null, false);
        setOnScrollListener(this);
        finishLoading();
    }

    public void finishLoading() {
        this.loading = false;
        removeFooterView(this.footerView);
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // Starts loading more items when scrolling down close to the end of the list.
    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean scrollingDown;
        // Only a rise in the first visible index counts as scrolling down: 5 after 4 counts, 5
        // after 5 does not, so scrolling within one row never triggers.
        if (firstVisibleItem > this.lastFirstVisibleItem) {
            scrollingDown = true;
        } else {
            scrollingDown = false;
        }
        // Near-end test, e.g. 20 items with first visible 12 and 7 visible gives 19 >= 19, which
        // triggers.
        if (this.enabled && !this.loading && scrollingDown && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            this.loading = true;
            addFooterView(this.footerView, null, false);
            OnLoadListener onLoadListener = this.loadListener;
            if (onLoadListener != null) {
                // The listener must be an sd_HomeFragment.LoadMoreListener, or this cast throws
                // ClassCastException.
                sd_HomeFragment homeFragment = ((sd_HomeFragment.LoadMoreListener) onLoadListener).fragment;
                int loadType = homeFragment.loadType;
                // Type 1 calls the adapter's finishLoading, type 2 loads the next page, and any
                // other type leaves the footer shown with loading still true.
                if (loadType == 1) {
                    homeFragment.adapter.finishLoading();
                } else if (loadType == 2) {
                    homeFragment.loadMore();
                }
            }
        }
        // Saved on every callback, triggered or not, so direction is always judged against the
        // previous call.
        this.lastFirstVisibleItem = firstVisibleItem;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.loadListener = onLoadListener;
    }

    public interface OnLoadListener {
    }
}
