/*
 * Routes taps and load-more requests from the channel list back to InfoChannelDetail. A tap opens
 * InfoDetail for the chosen article. Reaching the end of the list triggers another fetch, unless
 * the activity has flagged that no data remains.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreCallback;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;

class ChannelDetailCallback
	implements ImageLoadMoreCallback
{
	ChannelDetailCallback(InfoChannelDetail detail)
	{
		channelDetail = detail;
	}

	/**
	 * The item must be an InfoEntity, or the cast fails.
	 */
	public void onItemSelected(Object item)
	{
		openDetail((InfoEntity) item);
	}

	public void openDetail(InfoEntity item)
	{
		Intent intent = new Intent(channelDetail.context, InfoDetail.class);
		intent.putExtra("id", item.getId());
		intent.putExtra("type", item.getType());
		intent.putExtra("title", item.getTitle());
		channelDetail.startActivity(intent);
	}

	public void onLoadMore()
	{
		if(channelDetail.noMoreData) //没有更多数据时不再加载
			return ;
		else
		{
			channelDetail.adapter.showLoading();//在加载的时候出现动画
			channelDetail.reloadData();//重新加载！！
		}
	}

	final InfoChannelDetail channelDetail;
}
