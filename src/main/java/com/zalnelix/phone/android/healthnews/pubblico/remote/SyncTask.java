/*
 * Runs the channel sync off the main thread. It reads the cached channel list, removes duplicates,
 * skips the pinned entries and sends the remaining channel ids and types to the server. It then
 * hands the result to onSyncResult on the main thread.
 */
package com.zalnelix.phone.android.healthnews.pubblico.remote;

import android.os.AsyncTask;

import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.healthnews.info.news.InfoApi;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;

import java.util.ArrayList;

class SyncTask extends AsyncTask<Void, Void, Boolean> {
	final ChannelSyncer owner;

	SyncTask(ChannelSyncer owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		return syncChannels(voids);
	}

	@Override
	protected void onPostExecute(Boolean aBoolean) {
		onSyncResult(aBoolean);
	}

	protected Boolean syncChannels(Void... voids) {
		ArrayList dbChannels = (ArrayList) CacheHelper.readObject(owner.activity, "user_channel.bin");
		// With no cached file, the task reports false without contacting the server.
		if (dbChannels == null) {
			return false;
		} else {
			ArrayList dbChannelsNoDuplicates = owner.removeDuplicates(dbChannels); // 去重复

			// 发给服务器
			int pinned = owner.countPinned(dbChannelsNoDuplicates);
			// The first pinned-count entries are dropped; for five channels with two flagged,
			// indexes 2 to 4 are sent.
			ArrayList toSync = owner.subListFrom(dbChannelsNoDuplicates, pinned);

			String deviceuid = DeviceInfoUtil.getInstance(owner.activity).getDeviceUid();

			Boolean doResult = InfoApi.subscribeChannel(owner.userId,
					owner.joinValues(toSync, "channel_id"),
					owner.joinValues(toSync, "relevant_type"),
					owner.city,
					deviceuid);

			return doResult;
		}
	}

	/**
	 * Empty hook for subclasses; it receives false or whatever subscribeChannel returned.
	 */
	protected void onSyncResult(Boolean result) {
	}
}
