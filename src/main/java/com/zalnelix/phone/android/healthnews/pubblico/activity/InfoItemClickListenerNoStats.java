/*
 * Same callback as InfoItemClickListener but with no analytics: a selected InfoEntity opens
 * InfoDetail with identical extras and request code 101. Load-more shows the loading row of the
 * tabIndex adapter before asking Home to refresh that channel.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.TaggedLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.TaggedLoadMoreCallback;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;

class InfoItemClickListenerNoStats implements TaggedLoadMoreCallback
{
	final int channelIndex;
	final Home home;
	final int tabIndex;

	InfoItemClickListenerNoStats(Home home1, int i, int j)
	{
		home = home1;
		channelIndex = i;
		tabIndex = j;
	}

	@Override
	public void onItemSelected(Object obj)
	{
		// A non-InfoEntity selection throws ClassCastException.
		openInfoDetail((InfoEntity)obj);
	}

	@Override
	public void onLoadMore()
	{
		((TaggedLoadMoreAdapter)this.home.newsAdapters.get(tabIndex)).showLoading();
		// tabIndex has already been used to index newsAdapters on the line above, so it must be in
		// range there too.
		home.refreshChannel(tabIndex);
	}

	public void openInfoDetail(InfoEntity infoentity)
	{
		Intent intent = new Intent();
		intent.setClassName(home.context, "com.zalnelix.phone.android.healthnews.info.activity.InfoDetail");
		intent.putExtra("id", infoentity.getId());
		intent.putExtra("type", infoentity.getType());
		intent.putExtra("title", infoentity.getTitle());
		intent.putExtra("channel_name", infoentity.getChannelName());
		intent.putExtra("channel_count", infoentity.getChannelCount());
		intent.putExtra("channelIndex", channelIndex);
		intent.putExtra("channelID", infoentity.getChannelID());
		intent.putExtra("channelRelevance", infoentity.getChannelRelevance());
		// The request code matches the tracked listener's, so Home cannot tell from the code which
		// listener opened the screen.
		home.startActivityForResult(intent, 101);
	}
}
