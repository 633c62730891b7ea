/*
 * Fetches the ad dialog image map in the background and passes it to Home.showAdDialog on the main
 * thread. The arguments given to execute are ignored.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelApi;

import java.util.HashMap;

class ChannelMapLoadTask extends
		AsyncTask<Integer, Integer, HashMap<String, String>> {
	final Home home;

	ChannelMapLoadTask(final Home act) {
		this.home = act;
	}

	/**
	 * Forwards whatever getAdvDialogImages returned, including null, without checking it.
	 */
	protected void applyChannelMap(HashMap<String, String> cmap) {
		super.onPostExecute(cmap);
		home.showAdDialog(cmap);
	}

	@Override
	protected HashMap<String, String> doInBackground(Integer... arg0) {
		return loadChannelMap(arg0);
	}

	protected HashMap<String, String> loadChannelMap(Integer... arg0) {
		return ChannelApi.getAdvDialogImages();
	}

	protected void onPostExecute(HashMap<String, String> cmap) {
		applyChannelMap(cmap);
	}
}
