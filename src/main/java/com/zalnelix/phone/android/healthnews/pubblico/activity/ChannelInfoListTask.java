/*
 * Fetches the next batch of articles for one channel in the background and passes it, with the
 * channel index, to Home.onMoreNewsLoaded. The offset sent to the API is the current size of that
 * channel's list in home.newsLists as a string, so a list holding 20 items requests from "20".
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.entity.ChannelEntity;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelApi;

import java.util.ArrayList;

class ChannelInfoListTask extends
		AsyncTask<Integer, Integer, ArrayList<InfoEntity>> {
	private int position;
	final Home home;

	ChannelInfoListTask(final Home act) {
		this.home = act;
	}

	protected void applyChannelInfos(ArrayList<InfoEntity> newsLists) {
		super.onPostExecute(newsLists);
		home.onMoreNewsLoaded(newsLists, position);
	}

	@Override
	protected ArrayList<InfoEntity> doInBackground(Integer... arg0) {
		return loadChannelInfos(arg0);
	}

	/**
	 * Stores the index before fetching so that applyChannelInfos reports back for the same
	 * channel.
	 */
	protected ArrayList<InfoEntity> loadChannelInfos(Integer... arg0) {
		position = arg0[0];
		// The head channel always takes its offset from newsLists index 0, and other channels take
		// it from newsLists at their own index; both branches pass an empty string as the last
		// argument.
		if (home.channels.get(arg0[0]).isHead()) {
			return ChannelApi.getTopArticles("" + home.newsLists.get(0).size(),
					"");
		} else {
			ChannelEntity entity = home.channels.get(position);
			return ChannelApi.getChannelArticles(entity.getId(),
					entity.getType(), "" + home.newsLists.get(position).size(),
					"");
		}
	}

	protected void onPostExecute(ArrayList<InfoEntity> newsLists) {
		applyChannelInfos(newsLists);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
