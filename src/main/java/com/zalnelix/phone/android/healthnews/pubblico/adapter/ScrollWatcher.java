/*
 * Scroll listener that checks whether the list's last row is on screen, but only when auto
 * load-more is on or the owner has no items, and then checks the footer progress bar.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.widget.AbsListView;

import com.zalnelix.phone.android.healthnews.pubblico.common.ReadModeHelper;

class ScrollWatcher implements AbsListView.OnScrollListener {
    final PagedImageAdapter owner;

    ScrollWatcher(PagedImageAdapter owner) {
        this.owner = owner;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(ReadModeHelper.isAutoLoadMore(owner.context) || owner.items.size() == 0) {
            // For example, 10 first visible plus 5 visible is at least 15 total, so the last row
            // is showing.
            if(firstVisibleItem + visibleItemCount >= totalItemCount) {
                // 0 is View.VISIBLE, so this tests that the footer bar is hidden or gone.
                if(owner.footerProgressBar.getVisibility() != 0) {
                }
            }
        }
    }
}
