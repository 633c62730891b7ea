package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.OnAdapterActionListener;

import java.util.HashMap;

class NoResultListCallback implements OnAdapterActionListener {
    final InfoSearchNoResult result;
    
    NoResultListCallback(InfoSearchNoResult result) {
        this.result = result;
    }

    @Override
    public void onItemSelected(View target, Object item, int position) {
        // The item is cast to HashMap, so adapter items that are not maps throw ClassCastException
        // here.
        onItemBound(target, (HashMap) item, position);
    }
    
    public void onItemBound(View target, HashMap item, int position) {
    }

    @Override
    public void onLoadMore() {
        // Once noMoreResults is set, further load-more calls do nothing.
        if (!result.noMoreResults) {
            result.adapter.showLoadingFooter();
            result.startLoadTask();
        }
    }
}
