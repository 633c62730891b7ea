/*
 * Checks the statistics side of the analysis module. ActivityTracker stores page resume and pause
 * records in PullServerDb and hands them out once. StartupHook, EventHook and CloseHook send
 * device, track and event data to the backend, and reports made offline are kept in a file and
 * sent with the next online startup report. Tests count the backend's lists before acting and wait
 * for the expected growth, because sending happens in the background.
 */
package com.zalnelix.phone.android.analysis.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.analysis.AnalysisTestSupport;
import com.zalnelix.phone.android.analysis.bean.ActivityTrackList;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StatisticsTest extends AnalysisTestSupport {

	/**
	 * Calls onResume or onPause, then waits until the stored track count reaches expected. Each
	 * check opens and closes its own PullServerDb.
	 */
	private void track(Activity activity, boolean resume, int expected) throws Exception {
		if (resume) {
			ActivityTracker.onResume(activity);
		} else {
			ActivityTracker.onPause(activity);
		}
		waitFor(() -> {
			PullServerDb db = new PullServerDb(app);
			int n = db.getActivityTrackList().size();
			db.closeDB();
			return n == expected;
		});
	}

	/** 页面轨迹存进库；取出时带应用信息和时长，取后清空 */
	@Test
	public void pageTracksAreStoredAndTakenOnce() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		track(activity, true, 1);
		track(activity, false, 2);
		// Taking the list returns both records in order, along with the page, timestamps and app
		// data.
		ActivityTrackList atl = ActivityTracker.getActivityTrackList(app);
		assertEquals("onResume", atl.activityTrackList[0].status);
		assertEquals("onPause", atl.activityTrackList[1].status);
		assertEquals(activity.getPackageName() + "." + activity.getLocalClassName(), atl.endActivity);
		// period is endTimestamp minus startTimestamp as a string; for example, 1000 and 1005 give
		// "5".
		assertEquals(Long.parseLong(atl.endTimestamp) - Long.parseLong(atl.startTimestamp) + "", atl.period);
		assertEquals("66", atl.appId);
		// The first take cleared the store, so a second take returns null.
		assertNull(ActivityTracker.getActivityTrackList(app));
	}

	/** 启动统计把设备信息和存下的页面轨迹发给服务器 */
	@Test
	public void startupReportCarriesDeviceAndTracks() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		track(activity, true, 1);
		// Counting first means only this report is awaited.
		int before = server("collected").size();
		StartupHook.getInstance(activity).SendMsg();
		waitFor(() -> server("collected").size() == before + 1);
		JsonObject report = last("collected");
		// The report's device list must start with this device's uid, and its track list must hold
		// the onResume record stored above.
		assertEquals(DeviceInfoUtil.getInstance(app).getDeviceUid(), report.getAsJsonArray("device_info_list").get(0).getAsJsonObject().get("uid").getAsString());
		assertEquals("onResume", report.getAsJsonArray("activity_track_list").get(0).getAsJsonObject()
				.getAsJsonArray("activityTrackList").get(0).getAsJsonObject().get("status").getAsString());
	}

	/** 没网时的事件和启动统计存进待发文件，下一次有网的启动统计一并发出，然后删掉文件 */
	@Test
	public void offlineStatisticsGoWithTheNextStartup() throws Exception {
		// Offline reports are written to this file in the app's files directory.
		File pending = new File(app.getFilesDir(), "pull_collected_info");
		setOnline(false);
		// With no network, the event goes to the file instead of the backend.
		EventHook.getInstance(app).sendEventMsg("搜索", "", "感冒");
		waitFor(pending::exists);
		StartupHook.getInstance(app).SendMsg();
		// The offline startup report is added to the file, so the file gains a device_info_list.
		waitFor(() -> pending.length() > 0 && new String(java.nio.file.Files.readAllBytes(pending.toPath()), "UTF-8").contains("device_info_list"));
		setOnline(true);
		int before = server("collected").size();
		StartupHook.getInstance(app).SendMsg();
		waitFor(() -> server("collected").size() == before + 1);
		JsonObject report = last("collected");
		// There are two device entries, the saved offline one and the one from this startup, and
		// they are sent together with the saved event.
		assertEquals(2, report.getAsJsonArray("device_info_list").size());
		assertEquals("感冒", report.getAsJsonArray("event_msg_list").get(0).getAsJsonObject().get("event_detail").getAsString());
		// The file must be deleted once the batch has gone out.
		waitFor(() -> !pending.exists());
	}

	/** 事件统计带着事件名、详情和应用信息到达服务器；接连发的两个事件各带各的值 */
	@Test
	public void eventReachesTheServer() throws Exception {
		int before = server("events").size();
		EventHook.getInstance(app).sendEventMsg("info_detail_click", "", "8812");
		EventHook.getInstance(app).sendEventMsg("分享", "", "微信");
		// Both events arrive but possibly in either order, so they are compared as a set.
		waitFor(() -> server("events").size() == before + 2);
		Set<String> sent = new HashSet<String>();
		for (int i = before; i < before + 2; i++) {
			JsonObject e = server("events").get(i).getAsJsonObject();
			sent.add(e.get("event_name").getAsString() + ":" + e.get("event_detail").getAsString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("info_detail_click:8812", "分享:微信")), sent);
		JsonObject event = last("events");
		// The last event carries app id 66 and this device's uid.
		assertEquals("66", event.get("app_id").getAsString());
		assertEquals(DeviceInfoUtil.getInstance(app).getDeviceUid(), event.get("uid").getAsString());
	}

	/** 退出时的统计报告发出设备信息 */
	@Test
	public void closeHookReportsTheDevice() throws Exception {
		int before = server("device_reports").size();
		// run must send exactly one device report.
		CloseHook.getInstance(app).run();
		waitFor(() -> server("device_reports").size() == before + 1);
		assertEquals(DeviceInfoUtil.getInstance(app).getDeviceUid(), last("device_reports").get("uid").getAsString());
	}
}
