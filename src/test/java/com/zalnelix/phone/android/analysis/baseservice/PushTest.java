/*
 * Exercises the push client end to end against the test backend. A ServiceManager set up as
 * Welcome does starts BaseNotificationService, which polls and turns server messages into
 * notifications, stored rows and an optional toast. Other tests check the server-side category
 * filter, quiet-hour ranges, the boot receiver honouring the enabled setting, and the settings
 * switch that mutes Notifier. The last two check that each notification's intent leads back to its
 * own message or web page.
 */
package com.zalnelix.phone.android.analysis.baseservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalnelix.phone.android.analysis.AnalysisTestSupport;
import com.zalnelix.phone.android.analysis.bean.PushMessage;
import com.zalnelix.phone.android.analysis.common.NotificationSettingsActivity;
import com.zalnelix.phone.android.analysis.common.NotificationWebDetailsActivity;
import com.zalnelix.phone.android.analysis.common.Notifier;
import com.zalnelix.phone.android.analysis.service.jiankangshixun.ServiceManager;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;
import com.zalnelix.phone.android.healthnews.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AnalysisTestSupport {
	private static final String WELCOME = "com.zalnelix.phone.android.healthnews.pubblico.activity.Welcome";

	/** 照 Welcome.startServices() 设置并启动推送服务 */
	private void startAsWelcome() {
		// The manager is built on a real activity and given the callback class, package, icon and
		// url prefix before startService, because the later assertions on the tap intent depend on
		// those values.
		ServiceManager manager = new ServiceManager(Robolectric.setupActivity(Activity.class));
		manager.setCallBackClass(WELCOME);
		manager.setCallBackPackage("com.zalnelix.phone.android.healthnews");
		manager.setNotificationIcon(R.drawable.ic_launcher);
		manager.setUrlPrefix("news://");
		manager.startService();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static PushMessage webMessage() {
		PushMessage msg = new PushMessage();
		msg.msg_id = "2";
		msg.msg_title = "药品促销";
		msg.msg_content = "维生素C买二送一";
		msg.msg_url = "http://health.example/promotion.html";
		return msg;
	}

	/** 服务启动、轮询，服务器的消息成为通知（点开回到 Welcome，带 url 与 msgId）并存进库 */
	@Test
	public void serverMessageBecomesANotification() throws Exception {
		// Turns the toast setting on before the service starts, so the toast checked below can
		// appear.
		app.getSharedPreferences("pull_client_preferences", 0).edit().putBoolean("SETTINGS_TOAST_ENABLED", true).commit();
		startAsWelcome();
		// The start request may be recorded later, so this polls until a started service shows up.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent start = shadowOf(app).getNextStartedService();
		// Resolving the recorded intent proves it targets BaseNotificationService.
		assertEquals(BaseNotificationService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
		// Robolectric records a startService call without running the service, so the test builds
		// and creates the service from the same intent.
		ServiceController<BaseNotificationService> service = Robolectric.buildService(BaseNotificationService.class, start).create();
		// Waits until the poll has posted exactly one notification.
		waitFor(() -> shadowOf(notifications()).size() == 1);
		service.destroy();
		// Drains the main looper after destroy, so a toast posted by the service is in place
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("春季养生：早睡早起多喝水", ShadowToast.getTextOfLatestToast());
		// The saved intent inside the notification's PendingIntent is what a tap would start.
		Intent tap = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(WELCOME, tap.getComponent().getClassName());
		assertEquals("1", tap.getStringExtra("msgId"));
		assertEquals("news://type=url?url=http://health.example/spring.html", tap.getStringExtra("url"));
		PullServerDb db = new PullServerDb(app);
		// queryMsgId returns the newest stored id for app 66, here 1, which matches the message
		// just received.
		assertEquals(1, db.queryMsgId("66"));
		assertEquals("春季养生：早睡早起多喝水", db.getPushMessageList("unreaded", "asc").get(0).msg_content);
		db.closeDB();
	}

	/** 推送过滤：服务器只给过滤串里打开的类别，且只给比已收到的更新的消息 */
	@Test
	public void filterHoldsBackClosedCategories() {
		QueryUtil query = QueryUtil.getInstance(app);
		// With filter 01111 the backend hands back message 2.
		GlobalUtil.getInstance().setFilter(app, "01111");
		assertEquals("2", query.queryAndPostMsg("66", 0, "{}").msg_id);
		GlobalUtil.getInstance().setFilter(app, "10000");
		// With filter 10000 it hands back message 1 instead. The second argument is the newest id
		// already held, 0 here.
		assertEquals("1", query.queryAndPostMsg("66", 0, "{}").msg_id);
		// When id 1 is already held, nothing newer passes the filter, so the result is null.
		assertNull(query.queryAndPostMsg("66", 1, "{}"));
	}

	private void assertMute(boolean mute, String range) {
		GlobalUtil.getInstance().setMuteTime(app, range);
		// The range doubles as the assertion message, so a failure names it.
		assertEquals(range, mute, GlobalUtil.getInstance().isMuteTime(app));
	}

	private static String hour(int h) {
		// Wraps hours past 23: hour(24) is 00:00 and hour(25) is 01:00.
		return String.format("%02d:00", h % 24);
	}

	/** 静音时段：无、全天、含现在、不含现在，以及跨午夜的两种 */
	@Test
	public void quietHours() {
		// With the current hour h = 22, the checks below are 22:00-23:00 (muted), 23:00-00:00 (not
		// muted), 23:00-22:59 across midnight (muted), and 23:00-21:00 across midnight, which
		// leaves 21:00 to 23:00 out (not muted).
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		assertMute(false, "");
		assertMute(true, "00:00-24:00");
		assertMute(true, hour(h) + "-" + hour(h + 1));
		assertMute(false, hour(h + 1) + "-" + hour(h + 2));
		assertMute(true, hour(h + 1) + "-" + String.format("%02d:59", h));
		assertMute(false, hour(h + 1) + "-" + hour(h + 23));
	}

	/** 开机广播在通知开启时启动推送服务，关闭时不启动 */
	@Test
	public void bootStartsPollingWhenEnabled() throws Exception {
		new ServiceManager(app);
		app.getSharedPreferences("pull_client_preferences", 0).edit().putBoolean("SETTINGS_NOTIFICATION_ENABLED", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling runs the boot receiver; with notifications disabled, no service may start.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).peekNextStartedService());
		app.getSharedPreferences("pull_client_preferences", 0).edit().putBoolean("SETTINGS_NOTIFICATION_ENABLED", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// With the setting on, the same broadcast must lead to a started service, which may come
		// after a delay.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(BaseNotificationService.class.getName(),
				app.getPackageManager().resolveService(shadowOf(app).getNextStartedService(), 0).serviceInfo.name);
	}

	/** 设置界面关掉推送通知后，Notifier 不再发通知 */
	@Test
	public void settingsSwitchTurnsNotificationsOff() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// This only starts the settings screen; its recorded intent is then used to build
		// NotificationSettingsActivity.
		BaseServiceManager.viewNotificationSettings(activity);
		NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		CheckBoxPreference notify = (CheckBoxPreference) settings.findPreference("SETTINGS_NOTIFICATION_ENABLED");
		assertTrue(notify.isChecked());
		// Clicking row 0 toggles the notification checkbox, and the new value is what a freshly
		// built Notifier then reports.
		shadowOf(settings.getListView()).performItemClick(0);
		assertFalse(notify.isChecked());
		Notifier notifier = new Notifier(app);
		assertFalse(notifier.isNotificationEnabled());
		// A disabled Notifier must post nothing for the message.
		notifier.notify(webMessage());
		assertEquals(0, shadowOf(notifications()).size());
	}

	/** 先后两条通知，点开的各是自己的消息 */
	@Test
	public void eachNotificationOpensItsOwnMessage() {
		startAsWelcome();
		for (String id : new String[] { "501", "502" }) {
			PushMessage msg = webMessage();
			msg.msg_id = id;
			msg.msg_url = "";
			new Notifier(app).notify(msg);
		}
		for (String id : new String[] { "501", "502" }) {
			// Each notification is looked up by the package tag and its numeric message id, so the
			// second notify must not have replaced the first.
			Notification n = shadowOf(notifications()).getNotification("com.zalnelix.phone.android.healthnews", Integer.parseInt(id));
			// Each tap intent must still carry its own msgId.
			assertEquals(id, shadowOf(n.contentIntent).getSavedIntent().getStringExtra("msgId"));
		}
	}

	/** 网页消息的通知打开 NotificationWebDetailsActivity 显示该页；返回回到 Welcome */
	@Test
	public void webMessageOpensItsPage() {
		startAsWelcome();
		new Notifier(app).notify(webMessage());
		Intent tap = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
		// Building the activity from the tap intent shows what a tap would open.
		NotificationWebDetailsActivity page = Robolectric.buildActivity(NotificationWebDetailsActivity.class, tap).setup().get();
		// The WebView is expected to be the first child of the content frame.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://health.example/promotion.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("药品促销", page.getTitle());
		// Back from the page must start the callback class, Welcome, set in startAsWelcome.
		page.onBackPressed();
		assertEquals(WELCOME, shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
