/*
 * List adapter for the channel detail screen that keeps the load-more image adapter's behavior and
 * only supplies its own row holder.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ItemHolder;

import java.util.ArrayList;

class ChannelListAdapter extends ImageLoadMoreAdapter{

    final InfoChannelDetail infoChannel;
	ChannelListAdapter(InfoChannelDetail thisInfoChannel,boolean isLoading, Context context,
			ArrayList mList, int resourceId, ListView listView) {
		super(isLoading, context, mList, resourceId, listView);
        this.infoChannel = thisInfoChannel;
	}

	@Override
	public ItemHolder createHolder(View view) {
		// Each row holder receives the channel screen and its context, so a row can reach that
		// screen's state.
		return new ChannelEntityHolder(infoChannel, infoChannel.context, view);
	}
}
