/*
 * Scroll listener for a LoadMoreAdapter's list. onScroll checks the auto-load setting, whether the
 * item list is empty, and whether the visible window has reached the end. onScrollStateChanged
 * does nothing.
 */
package com.zalnelix.phone.android.healthnews.user.adapter;

import android.widget.AbsListView;

import com.zalnelix.phone.android.healthnews.pubblico.common.ReadModeHelper;

class LoadMoreScrollListener
    implements android.widget.AbsListView.OnScrollListener
{
    final LoadMoreAdapter owner;

    LoadMoreScrollListener(LoadMoreAdapter loadmoreadapter)
    {
        owner = loadmoreadapter;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // The checks lead to no action; nothing is loaded on scroll
        if(ReadModeHelper.isAutoLoadMore(owner.context) || ((LoadMoreAdapter) (owner)).items.size() == 0)
            if(i + j < k)
            {
                if(owner.loadingBar.getVisibility() == 0)
                    return;
            } else
            {
                return;
            }
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
