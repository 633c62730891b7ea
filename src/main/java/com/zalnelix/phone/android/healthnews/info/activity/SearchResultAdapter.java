package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ItemHolder;

import java.util.ArrayList;

class SearchResultAdapter extends ImageLoadMoreAdapter {
    final InfoSearchResult result;

    SearchResultAdapter(InfoSearchResult result, boolean hasMore, Context context,
            ArrayList items, int itemLayoutId, ListView listView) {
        super(hasMore, context, items, itemLayoutId, listView);
        this.result = result;
    }

    @Override
    public ItemHolder createHolder(View itemView) {
        // Each row gets a SearchResultHolder tied to the owning result screen and to its context
        // field.
        return new SearchResultHolder(result, result.context, itemView);
    }
}
