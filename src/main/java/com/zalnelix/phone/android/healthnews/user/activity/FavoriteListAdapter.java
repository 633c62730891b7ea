/*
 * Load-more list adapter whose rows are built by CommentViewHolder. The constructor passes the
 * flag, context, data list, int and ListView to LoadMoreAdapter2 unchanged. It keeps the
 * UserCenter so that each new holder gets the center and its context.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.user.adapter.ListItemHolder;
import com.zalnelix.phone.android.healthnews.user.adapter.LoadMoreAdapter2;

import java.util.ArrayList;

class FavoriteListAdapter extends LoadMoreAdapter2
{
    final UserCenter center;

    FavoriteListAdapter(UserCenter usercenter, boolean flag, Context context, ArrayList arraylist, int i, ListView listview)
    {
        super(flag, context, arraylist, i, listview);
        center = usercenter;
    }


    @Override
    public ListItemHolder createViewHolder(View view)
    {
        return new CommentViewHolder(center, center.context, view);
    }
}
