/*
 * Drives the feedback list using ImageLoadMoreAdapter's load-more handling and supplies only the
 * row holder, a FeedBackInfoViewHolder tied to the owning FeedBackInfo and its context.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ItemHolder;

import java.util.ArrayList;

class FeedBackInfoAdapter extends ImageLoadMoreAdapter {

        final FeedBackInfo info;

        FeedBackInfoAdapter(FeedBackInfo info2, boolean enableLoadMore, Context context, ArrayList items, int templateId, ListView listView) {
            super(enableLoadMore, context, items, templateId, listView);
            info = info2;
        }

        @Override
        public ItemHolder createHolder(View layout) {
            // The base adapter calls this for each new row layout, so every holder keeps a
            // reference back to info.
            return new FeedBackInfoViewHolder(info,info.context,layout);
        }

}
