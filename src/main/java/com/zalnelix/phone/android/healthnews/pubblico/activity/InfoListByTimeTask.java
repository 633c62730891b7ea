/*
 * Fetches articles keyed by the time of the first item in a channel's current list and passes
 * them, with the channel index, to Home.onNewsRefreshed. The index from execute is stored so the
 * result goes back to the same list.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.entity.ChannelEntity;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelApi;

import java.util.ArrayList;

class InfoListByTimeTask extends
		AsyncTask<Integer, Integer, ArrayList<InfoEntity>> {
	final Home home;
	private int position;

	InfoListByTimeTask(final Home act) {
		this.home = act;
	}

	protected void applyInfoListByTime(ArrayList<InfoEntity> newsLists) {
		super.onPostExecute(newsLists);
		home.onNewsRefreshed(newsLists, position);
	}

	@Override
	protected ArrayList<InfoEntity> doInBackground(Integer... arg0) {
		return loadInfoListByTime(arg0);
	}

	protected ArrayList<InfoEntity> loadInfoListByTime(Integer... arg0) {
		position = arg0[0];
		ChannelEntity entity = null;
		// Both branches call newsLists.get(position).get(0), so the channel's list must hold at
		// least one item or the background call throws IndexOutOfBoundsException. Unlike
		// ChannelInfoListTask, the head branch here reads the list at position rather than at
		// index 0.
		if (home.channels.get(arg0[0]).isHead()) {
			return ChannelApi.getTopArticlesByTime(home.newsLists
					.get(position).get(0).getTime());

		} else {
			entity = home.channels.get(position);
			return ChannelApi.getChannelArticlesByTime(entity.getId(),
					entity.getType(), home.newsLists.get(position).get(0)
							.getTime());
		}
	}

	protected void onPostExecute(ArrayList<InfoEntity> newsLists) {
		applyInfoListByTime(newsLists);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
