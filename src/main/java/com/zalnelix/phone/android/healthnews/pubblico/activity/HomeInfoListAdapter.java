/*
 * Load-more list adapter for Home's news lists that differs from its base class only in building
 * each row holder as an InfoItemHolder tied to Home and Home's context.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ItemHolder;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.TaggedLoadMoreAdapter;

import java.util.ArrayList;

class HomeInfoListAdapter extends TaggedLoadMoreAdapter {
    final Home home;

    HomeInfoListAdapter(Home home1, boolean flag, Context context, ArrayList arraylist, int i, ListView listview) {
        super(flag, context, arraylist, i, listview);
        home = home1;
    }

    @Override
    public ItemHolder createHolder(View view) {
        // A new holder is created on every call; nothing is cached here.
        return new InfoItemHolder(home, home.context, view);
    }
}
