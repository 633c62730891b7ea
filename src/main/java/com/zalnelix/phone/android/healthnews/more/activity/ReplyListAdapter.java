/*
 * Runs the reply thread list on ImageLoadMoreAdapter's load-more behaviour and creates a
 * ReplyItemViewHolder for each row layout, so every row can reach the owning FeedBackReply and its
 * context when it draws a bubble.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ItemHolder;

import java.util.ArrayList;

class ReplyListAdapter extends ImageLoadMoreAdapter {
    
    final FeedBackReply reply;
    
    ReplyListAdapter(FeedBackReply reply2, boolean enableLoadMore, Context context, ArrayList items, int templateId, ListView listView) {
        super(enableLoadMore, context, items, templateId, listView);
        reply = reply2;
    }
    
    @Override
    public ItemHolder createHolder(View layout) {
        return new ReplyItemViewHolder(reply, reply.context, layout);
    }
}
