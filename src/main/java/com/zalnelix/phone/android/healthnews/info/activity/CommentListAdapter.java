package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.PagedImageAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ViewHolder;

import java.util.ArrayList;

class CommentListAdapter extends PagedImageAdapter {
    final InfoSearchNoResult result;

    CommentListAdapter(InfoSearchNoResult result, boolean hasMore, Context context,
            ArrayList items, int itemLayoutId, ListView listView) {
        super(hasMore, context, items, itemLayoutId, listView);
        this.result = result;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        // Each inflated row gets a CommentItemView bound to the owning screen and to that screen's
        // context field, so the holder can reach the screen's state.
        return new CommentItemView(result, result.context, itemView);
    }
}
