/*
 * Syncs the cached list of subscribed channels to the server in the background, and supplies the
 * list helpers that sync uses. startSync replaces any running SyncTask with a new one. That task
 * reads this object's activity, userId and city and calls joinValues, subListFrom, countPinned and
 * removeDuplicates on it.
 */
package com.zalnelix.phone.android.healthnews.pubblico.remote;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提交已定阅频道队列中的信息到服务器
 * 
 */
public class ChannelSyncer {

	private SyncTask syncTask;
	Activity activity;
	String userId;
	String city;

	public ChannelSyncer(Activity activity, String userId, String city) {
		this.activity = activity;
		this.userId = userId;
		this.city = city;
	}

	public void startSync() {
		// Only a task in the RUNNING state is cancelled; the field is then overwritten, so at most
		// one task is tracked.
		if (syncTask != null && syncTask.getStatus() == AsyncTask.Status.RUNNING) {
			syncTask.cancel(true);
		}
		syncTask = new SyncTask(this);
		syncTask.execute();
	}

	// ----------------------------------------------------------------------------------------------------
	// 工具方法

	/**
	 * 将列表中每项key对应的值用","连接成字符串
	 */
	String joinValues(ArrayList values, String key) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			// Each item must be a HashMap; for values "3" and "7" the result is "3,7", and an
			// empty list gives an empty string.
			sb.append((String) ((HashMap) values.get(i)).get(key));
			if (i < (values.size() - 1))
				sb.append(",");
		}
		return sb.toString();
	}

	ArrayList subListFrom(ArrayList list, int position) {
		ArrayList result = new ArrayList();
		for (int i = position; i < list.size(); i++) {
			result.add(list.get(i));
		}
		return result;
	}

	final int countPinned(ArrayList channels) {
		int pinned = 0;
		if (channels != null) {
			for (int i = 0; i < channels.size(); i++) {
				if (((HashMap) channels.get(i)).get("is_head") != null && ((String) ((HashMap) channels.get(i)).get("is_head")).equals("1")) {
					pinned++;
				} else if ("1".equals(((HashMap) channels.get(i)).get("is_force"))) {
					pinned++;
				}
			}
		}
		return pinned;
	}

	final ArrayList removeDuplicates(ArrayList list) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			if (!result.contains(list.get(i)))
				result.add(list.get(i));
		}
		return result;
	}

}
