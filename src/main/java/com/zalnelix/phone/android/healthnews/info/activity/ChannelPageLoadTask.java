/*
 * Background fetch of the next batch of a channel's articles, paged by how many items
 * InfoChannelDetail already holds. On the main thread it restores the load-more footer and passes
 * the batch to onInfoLoaded.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelApi;

import java.util.ArrayList;

class ChannelPageLoadTask extends AsyncTask<Integer, Void, ArrayList>//Params, Progress, Result
{

	final InfoChannelDetail channelDetail;
	private int page = 1; 

	public ChannelPageLoadTask(InfoChannelDetail detail, int page)
	{
		super();
		channelDetail = detail;
		this.page = page;
	}

	protected ArrayList doInBackground(Integer[] params)
	{
		return loadPage(params);
	}

	@Override
	protected void onPostExecute(ArrayList result)
	{
		onPageLoaded(result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	/**
	 * The offset is items.size() as text, so 20 loaded items send "20". The execute params are not
	 * read.
	 */
	protected ArrayList loadPage(Integer... params)
	{
		//以已加载的条目数作为起始位置
		return ChannelApi.getChannelArticles(channelDetail.channelId, channelDetail.relevantType,
				channelDetail.items.size()+"" , "");
	}

	protected void onPageLoaded(ArrayList result)
	{
		super.onPostExecute(result);
		
		channelDetail.adapter.showLoadMore();//加载结束，关闭加载动画
		channelDetail.onInfoLoaded(result);//显示加载到的数据
	}
}
