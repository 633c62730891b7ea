/*
 * List adapter on LoadMoreAdapter whose rows are InfoViewHolder instances. These ItemHolder
 * objects are what ImageLoadTask binds images to. The constructor forwards all list arguments to
 * the superclass and keeps the UserCenter for the holders.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.user.adapter.ItemHolder;
import com.zalnelix.phone.android.healthnews.user.adapter.LoadMoreAdapter;

import java.util.ArrayList;

class ReplyListAdapter extends LoadMoreAdapter
{
    final UserCenter center;

    ReplyListAdapter(UserCenter usercenter, boolean flag, Context context, ArrayList arraylist, int i, ListView listview)
    {
        super(flag, context, arraylist, i, listview);
        center = usercenter;
    }


    @Override
    public ItemHolder createViewHolder(View view)
    {
        return new InfoViewHolder(center, center.context, view);
    }
}
