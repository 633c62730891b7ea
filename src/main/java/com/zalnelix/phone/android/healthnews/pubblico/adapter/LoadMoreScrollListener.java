/*
 * Tracks the list's scroll state for PagedImageAdapter's lazy image loading, and asks for the next
 * page when the end of the list comes into view. It writes the adapter's scrolling flag and starts
 * queued image tasks once scrolling stops.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.widget.AbsListView;

import com.zalnelix.phone.android.healthnews.pubblico.common.ReadModeHelper;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final PagedImageAdapter owner;

    LoadMoreScrollListener(PagedImageAdapter owner) {
        this.owner = owner;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_TOUCH_SCROLL. Fling (2) is not matched, so
        // scrolling stays true through a fling until the list settles.
        switch(scrollState) {
            case 0:
                this.owner.scrolling = false;
                this.owner.runPendingTasks();
                break;
            case 1:
                this.owner.scrolling = true;
        }

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list always qualifies, so the first page can be requested even when
        // auto-loading is off.
        if(ReadModeHelper.isAutoLoadMore(owner.context) || owner.items.size() == 0) {
            // totalItemCount includes the footer, so this holds once the footer row is on screen.
            if(firstVisibleItem + visibleItemCount >= totalItemCount) {
                // onScroll fires repeatedly. Only the progress bar becoming visible through
                // showLoadingFooter keeps this from requesting the same page many times.
                if(owner.footerProgressBar.getVisibility() != 0) {
                    owner.listener.onLoadMore();
                }
            }
        }
    }
}
