/*
 * Holds the two text views of one feedback row and fills them from a string map: the message under
 * "msg" and the time under "feed_time", formatted by CacheUtil.formatTime. The base view calls
 * initView to look up the views, then calls bind for each row shown; the untyped bind casts its
 * argument and delegates to the typed one. These rows have no image, so getUrl and getImageView
 * return null.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;
import com.zalnelix.phone.android.healthnews.pubblico.common.BaseNewsView;

import java.util.HashMap;

public class FeedBackInfoViewHolder extends BaseNewsView
{
    private TextView  msgView;
    private TextView  timeView;
    
    private int position;

    final FeedBackInfo info;

    public FeedBackInfoViewHolder(FeedBackInfo info2, Context context, View itemView)
    {
        super(context, itemView);
        info = info2;
    }

    @Override
    protected void initView(View convertView)
    {
        msgView = (TextView)convertView.findViewById(R.id.msg);
        
        timeView = (TextView)convertView.findViewById(R.id.time);
    }

    public void bind(HashMap<String, String> data, int position)
    {
        // The position is stored so getPosition reports the row this recycled holder currently
        // shows.
        this.position = position;

        msgView.setText(data.get("msg"));

        timeView.setText(CacheUtil.formatTime(data.get("feed_time")));
    }

    @Override
    public int getPosition()
    {
        return this.position;
    }

    @Override
    public String getUrl()
    {
        return null;
    }

    @Override
    public ImageView getImageView()
    {
        return null;
    }

    @Override
    public void bind(Object data, int position)
    {
        bind((HashMap<String,String>)data, position);
    }
}
