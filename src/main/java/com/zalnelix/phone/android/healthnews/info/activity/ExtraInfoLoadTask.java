/*
 * Fetches the ad images for the current article on a background thread, using its id, channel name
 * and type. The resulting map then goes to the detail screen's ad callback on the main thread.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelApi;

import java.util.HashMap;

/**
 * 与频道 接口 异步加载 Task
 */
class ExtraInfoLoadTask extends AsyncTask<Integer, Void, HashMap> {
	final InfoDetail infoDetail;
 	ExtraInfoLoadTask(InfoDetail thisInfoDetail) {
		this.infoDetail = thisInfoDetail;
	}
	
	@Override
	protected HashMap doInBackground(Integer... integers) {
		return fetchMap(integers);
	}

	@Override
	protected void onPostExecute(HashMap map) {
		showMap(map);
	}

	@SuppressWarnings("unchecked")
	protected HashMap fetchMap(Integer[] ints) {
		return ChannelApi.getArticleAdImages(infoDetail.infoId, infoDetail.channelName, infoDetail.infoType);
	}

	protected void showMap(HashMap map) {
		super.onPostExecute(map);
		// The map goes to onAdLoaded exactly as the API returned it, including null, so handling a
		// missing result is up to that method.
		infoDetail.onAdLoaded(map);
	}
}
