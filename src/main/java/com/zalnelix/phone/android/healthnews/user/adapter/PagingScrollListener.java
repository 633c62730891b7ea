package com.zalnelix.phone.android.healthnews.user.adapter;

import android.widget.AbsListView;

import com.zalnelix.phone.android.healthnews.pubblico.common.ReadModeHelper;

class PagingScrollListener
    implements android.widget.AbsListView.OnScrollListener
{
    final LoadMoreAdapter owner;

    PagingScrollListener(LoadMoreAdapter loadmoreadapter)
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
        switch(i)
        {
        case 0: // idle: run the queued image tasks
            owner.executePendingTasks();
            break;

        case 1: // touch scroll: start queueing image tasks
            owner.loading = true;
            break;

        default:
            break;
        }
    }
}
