/*
 * Prepares offline reading. In the background it clears home.pendingChannels and the network
 * cache, fetches an article batch for each channel in order, and saves the batches under
 * "cache_channel_info" only when none of them is null. On the main thread it opens the
 * offline-reader settings screen with the news lists and channel names, or shows a toast when
 * there are no channels. Either way it then dismisses cacheDialog if that dialog is showing.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.entity.ChannelEntity;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelApi;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;

import java.util.ArrayList;
import java.util.HashMap;

class OfflineSettingTask extends
		AsyncTask<Void, Integer, ArrayList<HashMap<String, String>>> {
	OfflineSettingTask(Home act) {
		home = act;
	}

	protected ArrayList<HashMap<String, String>> doInBackground(Void... arg) {
		home.pendingChannels.clear();
		NetworkUtil2.clearCache(home.context);
		// pendingChannels is filled in channel order, so entry i matches channels index i.
		for (int i = 0; i < home.channels.size(); i++) {
			if (home.channels.get(i).isHead()) {
				home.pendingChannels
						.add(ChannelApi.getTopArticles("", "50"));
			} else {
				ChannelEntity entity = home.channels.get(i);
				home.pendingChannels.add(ChannelApi
						.getChannelArticles(entity.getId(),
								entity.getType(), "", "50"));
			}
		}

		// A single null batch skips the save entirely.
		if (!home.containsNull(home.pendingChannels)) {
			CacheHelper.save(home.context, "cache_channel_info",
					home.pendingChannels);
		}
		// The result is always null; onPostExecute works only from Home's fields.
		return null;
	}

	// 提示、跳转在主线程上
	protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
		Intent intent = new Intent();
		intent.setClassName(home.context,
				"com.zalnelix.phone.android.healthnews.more.activity.OffLineReaderSetting");
		intent.putExtra("info_list", home.newsLists);
		// Names are copied in channel order so that they line up with the lists sent as info_list.
		ArrayList<String> chanels = new ArrayList<String>(home.channels.size());
		for (int i = 0; i < home.channels.size(); i++) {
			chanels.add(home.channels.get(i).getName());
		}
		intent.putStringArrayListExtra("channel_list", chanels);
		// The intent is built on both paths, but with zero channels only the toast is shown.
		if (home.channels == null || home.channels.size() == 0) {
			home.showToast("获取离线信息失败");
		} else {
			home.startActivity(intent);
		}
		// Runs on both paths, so the cache dialog closes whether or not the screen opened.
		if (home.cacheDialog != null && home.cacheDialog.isShowing()) {
			home.cacheDialog.dismiss();
		}
	}
	final Home home;
}
