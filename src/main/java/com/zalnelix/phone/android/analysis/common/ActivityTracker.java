/*
 * Records activity resume and pause events in a local database table and later turns the stored
 * rows into one summary report. onResume and onPause each start a background thread that fills the
 * one shared static track object and writes it through PullServerDb. Each thread locks on that
 * object while it works, so two writes never mix their fields. getActivityTrackList reads every
 * stored row, adds app and device details, then empties the table, so each row is reported once.
 */
package com.zalnelix.phone.android.analysis.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zalnelix.phone.android.analysis.bean.ActivityTrack;
import com.zalnelix.phone.android.analysis.bean.ActivityTrackList;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;

import java.util.ArrayList;
import java.util.Calendar;

public class ActivityTracker {
	private static final String LOGTAG = LogUtil.makeLogTag(ActivityTracker.class);
	/**
	 * Reused for every write instead of a new object per event; each thread fills and stores it
	 * while holding its monitor, so fields from two activities cannot interleave.
	 */
	private static ActivityTrack track = new ActivityTrack();

	public static void onResume(final Activity activity) {
		new Thread(new Runnable() {
			public void run() {
				synchronized (track) {
					// The stored name is the package name plus the class name relative to it; the
					// timestamp below is epoch milliseconds kept as text.
					String activity_name = activity.getPackageName() + "." + activity.getLocalClassName();
					Calendar calendar = Calendar.getInstance();
					Log.d(LOGTAG, activity_name + "-" + calendar.getTimeInMillis());
					PullServerDb db = new PullServerDb(activity);
					track.name = activity_name;
					track.status = "onResume";
					track.timestamp = calendar.getTimeInMillis() + "";
					db.addActivityTrack(track);
					db.closeDB();
				}
			}
		}).start();
	}

	public static void onPause(final Activity activity) {
		new Thread(new Runnable() {
			public void run() {
				synchronized (track) {
					final String activity_name = activity.getPackageName() + "." + activity.getLocalClassName();
					Calendar calendar = Calendar.getInstance();
					Log.d(LOGTAG, activity_name + "-" + calendar.getTimeInMillis());
					PullServerDb db = new PullServerDb(activity);
					track.name = activity_name;
					track.status = "onPause";
					track.timestamp = calendar.getTimeInMillis() + "";
					db.addActivityTrack(track);
					db.closeDB();
				}
			}
		}).start();
	}

	/**
	 * Logs the stored rows as JSON only when there are any, because toJson reads the first element
	 * and would fail on an empty list; the table is cleared either way.
	 */
	private static void onCreate(Activity activity) {
		PullServerDb db = new PullServerDb(activity);
		if (!db.getActivityTrackList().isEmpty()) {
			Log.d(LOGTAG, "ActivityTrackList: " + toJson(db, activity));
		}
		db.CleanActivityTrack();
		db.closeDB();
	}

	public static ActivityTrackList getActivityTrackList(Context context) {
		PullServerDb db = new PullServerDb(context);
		ActivityTrackList atl = null;
		// Returns null when the table is empty, and the table is still cleared below.
		if (!db.getActivityTrackList().isEmpty()) {
			atl = new ActivityTrackList();
			ArrayList<ActivityTrack> list = db.getActivityTrackList();
			atl.activityTrackList = (ActivityTrack[]) list.toArray(new ActivityTrack[list.size()]);
			atl.appId = GlobalUtil.getInstance().getAppId(context);
			atl.appName = GlobalUtil.getInstance().getAppName(context);
			atl.appVersion = GlobalUtil.getInstance().getAppVersion(context);
			atl.appChannelName = GlobalUtil.getInstance().getChannelName(context);
			atl.deviceUid = DeviceInfoUtil.getInstance(context).getDeviceUid();
			// Start and end come from the first and last rows in list order; with rows at 1000 and
			// 4500 ms, period is "3500".
			atl.startTimestamp = atl.activityTrackList[0].timestamp;
			atl.endTimestamp = atl.activityTrackList[list.size() - 1].timestamp;
			atl.endActivity = atl.activityTrackList[list.size() - 1].name;
			atl.period = Long.parseLong(atl.endTimestamp) - Long.parseLong(atl.startTimestamp) + "";
		}
		db.CleanActivityTrack();
		db.closeDB();
		return atl;
	}

	/**
	 * Builds the same summary as getActivityTrackList but without appName or endActivity, then
	 * serializes it with Gson; the caller must make sure the table is not empty.
	 */
	private static String toJson(PullServerDb db, Activity activity) {
		ActivityTrackList atl = new ActivityTrackList();
		ArrayList<ActivityTrack> list = db.getActivityTrackList();
		atl.activityTrackList = (ActivityTrack[]) list.toArray(new ActivityTrack[list.size()]);
		atl.appId = GlobalUtil.getInstance().getAppId(activity);
		atl.appVersion = GlobalUtil.getInstance().getAppVersion(activity);
		atl.appChannelName = GlobalUtil.getInstance().getChannelName(activity);
		atl.deviceUid = DeviceInfoUtil.getInstance(activity).getDeviceUid();
		atl.startTimestamp = atl.activityTrackList[0].timestamp;
		atl.endTimestamp = atl.activityTrackList[list.size() - 1].timestamp;
		atl.period = Long.parseLong(atl.endTimestamp) - Long.parseLong(atl.startTimestamp) + "";
		Gson gson = new Gson();
		return gson.toJson(atl);
	}
}
