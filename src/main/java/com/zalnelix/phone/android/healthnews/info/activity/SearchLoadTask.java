/*
 * Fetches the next page of news search results for InfoSearchResult off the main thread. Back on
 * the main thread, it restores the load-more footer and passes the page to onMoreLoaded.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.info.news.InfoApi;

import java.util.ArrayList;

//负责加载搜索到的情况
class SearchLoadTask extends AsyncTask<Void, Void, ArrayList>
{
	final InfoSearchResult searchResult;

	SearchLoadTask(InfoSearchResult infoSearchResult)
	{
		searchResult = infoSearchResult;
	}

	@Override
	protected ArrayList doInBackground(Void[] params)
	{
		//调用主干方法，在后台执行
		return loadMore(params);
	}

	@Override
	protected void onPostExecute(ArrayList result)
	{
		//显示结果
		showResults(result);
	}
	
	protected ArrayList loadMore(Void... params)
	{		
		//传入关键词、已加载的条目数和每次加载的条数
		return InfoApi.searchNews(searchResult.keyword, searchResult.results.size() + "", "10");
	}

	protected void showResults(ArrayList result)
	{
		//关闭加载动画
		searchResult.adapter.showLoadMore();
		//显示加载到的信息
		searchResult.onMoreLoaded(result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

}
