/*
 * Feeds offline articles into a list that supports image loading and a load-more footer, creating
 * an InfoItemHolder for each row.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ItemHolder;

import java.util.ArrayList;

class OffLineReadInfoAdapter extends ImageLoadMoreAdapter {
    final OffLineReadInfoResult result;

    OffLineReadInfoAdapter(OffLineReadInfoResult PActivity, boolean hasMore, Context context,
            ArrayList datas, int footerViewLayoutId, ListView listView) {
        super(hasMore, context, datas, footerViewLayoutId, listView);
        result = PActivity;
    }

    /**
     * Each holder gets the reader screen and its context, which the holder uses to read the
     * night-mode preference on every bind.
     */
    @Override
    public ItemHolder createHolder(View itemView) {
        return new InfoItemHolder(result, result.context, itemView);
    }
}
