/*
 * Background fetch of a channel's articles keyed by time. The result goes to
 * InfoChannelDetail.onListLoaded on the main thread. The params passed to execute are not read.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelApi;

import java.util.ArrayList;

class ChannelOlderLoadTask extends AsyncTask<Integer, Void, ArrayList>//Params, Progress, Result
{

	final InfoChannelDetail channelDetail;
	private int mode = 0;

	public ChannelOlderLoadTask(InfoChannelDetail detail, int mode)
	{
		super();
		channelDetail = detail;
		this.mode = mode;
	}

	protected ArrayList doInBackground(Integer[] params)
	{
		return loadOlder(params);
	}

	@Override
	protected void onPostExecute(ArrayList result)
	{
		onOlderLoaded(result);
	}

	/**
	 * When no items are loaded yet, an empty string is sent in place of the anchor time.
	 */
	protected ArrayList loadOlder(Integer... params)
	{
		//以第一条的时间为准加载
		return ChannelApi.getChannelArticlesByTime(
				channelDetail.channelId, 
				channelDetail.relevantType,
				channelDetail.items.isEmpty() ? "" : ((InfoEntity) channelDetail.items.get(0)).getTime());
	}

	protected void onOlderLoaded(ArrayList result)
	{
		super.onPostExecute(result);

		channelDetail.onListLoaded(result);
	}
}
