/*
 * Load-more list adapter whose rows are built by ReplyViewHolder. The constructor passes the flag,
 * context, data list, int and ListView to LoadMoreAdapter2 unchanged. It keeps the UserCenter so
 * that each new holder gets the center and its context.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.user.adapter.ListItemHolder;
import com.zalnelix.phone.android.healthnews.user.adapter.LoadMoreAdapter2;

import java.util.ArrayList;

class CommentListAdapter extends LoadMoreAdapter2
{
    final UserCenter center;

    CommentListAdapter(UserCenter center, boolean flag, Context context, ArrayList arraylist, int i, ListView listview)
    {
        super(flag, context, arraylist, i, listview);
        this.center = center;
    }


    @Override
    public ListItemHolder createViewHolder(View view)
    {
        return new ReplyViewHolder(center, center.context, view);
    }
}
