/*
 * Loads the banner map for one channel off the main thread and hands it to Home.showChannelAdv on
 * the main thread. The channel index passed to execute is kept in position during the background
 * call, so the result is applied to the channel that asked for it.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.entity.ChannelEntity;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelApi;

import java.util.HashMap;

class ChannelDataLoadTask extends
		AsyncTask<Integer, Integer, HashMap<String, String>> {
	final Home home;
	private int position;

	ChannelDataLoadTask(final Home act) {
		this.home = act;
	}

	/**
	 * Runs on the main thread through onPostExecute; by then loadChannelData has already set
	 * position for this run.
	 */
	protected void applyChannelData(HashMap<String, String> cmap) {
		super.onPostExecute(cmap);
		home.showChannelAdv(cmap, position);
	}

	@Override
	protected HashMap<String, String> doInBackground(Integer... arg0) {
		return loadChannelData(arg0);
	}

	protected HashMap<String, String> loadChannelData(Integer... arg0) {
		position = arg0[0];
		// Head channels use the shared banner endpoint, which takes no arguments; other channels
		// pass their own id and type.
		if (home.channels.get(arg0[0]).isHead()) {
			return ChannelApi.getBannerImages();
		} else {
			ChannelEntity entity = home.channels.get(position);
			return ChannelApi.getChannelBanners(entity.getId(),
					entity.getType());
		}
	}

	protected void onPostExecute(HashMap<String, String> cmap) {
		applyChannelData(cmap);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
