/*
 * Checks in the background whether the channel id saved under pref_subscribe_newest_channel is
 * flagged by ChannelApi.isChannelHd. On the main thread it then shows guide_title for true and
 * makes it INVISIBLE for false.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelApi;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class NewestChannelTask extends AsyncTask<Void, Integer, Boolean> {
	final Home home;

	NewestChannelTask(final Home act) {
		this.home = act;
	}

	protected void applyNewestChannel(Boolean updated) {
		super.onPostExecute(updated);
		View imageView = home.findViewById(R.id.guide_title);
		// updated is unboxed here, so a null from isChannelHd throws NullPointerException.
		// INVISIBLE keeps the view's layout space, unlike GONE.
		if (updated)
			imageView.setVisibility(View.VISIBLE);
		else
			imageView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		return checkNewestChannel(arg0);
	}

	protected Boolean checkNewestChannel(Void... arg0) {
		// When no id has been saved, an empty string is sent as the id.
		String channelId = PrefUtil.getString(home.context,
				"pref_subscribe_newest_channel", "");
		return ChannelApi.isChannelHd(channelId);
	}

	protected void onPostExecute(Boolean updated) {
		applyNewestChannel(updated);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
