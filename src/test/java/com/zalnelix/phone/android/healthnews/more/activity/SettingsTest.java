/*
 * Checks the settings screens under Robolectric: system switches, push and quiet hours, text size
 * and image mode. Each test sets a choice, opens the screen again to see that the choice was kept,
 * and then checks the screens that follow it: the Home headline list, InfoDetail article WebViews,
 * posted notifications and the image cache. The helpers reach private fields by reflection (the
 * Home channel pages, the list's scroll listener, the adapter's loading bar), so a test can page
 * the list without real scrolling.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zalnelix.phone.android.analysis.bean.PushMessage;
import com.zalnelix.phone.android.analysis.common.Notifier;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.activity.InfoDetail;
import com.zalnelix.phone.android.healthnews.pubblico.common.CacheDirectory;
import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends MoreTestSupport {

	/**
	 * Casts whatever view has this id, so an id that is not a CheckBox throws ClassCastException.
	 */
	static CheckBox box(Activity screen, int id) {
		return (CheckBox) screen.findViewById(id);
	}

	/** 打开 Home，滑到头条列表末尾让它载入第一页，返回列表 */
	ListView homeList() throws Exception {
		// The first page in channelViews is the headline channel; its ListView is the one these
		// tests page.
		ArrayList<View> pages = ReflectionHelpers.getField(home(), "channelViews");
		ListView list = (ListView) pages.get(0).findViewById(R.id.lv_home_channel);
		scrollToEnd(list);
		// Waits until more than three rows are present and the loading bar is hidden again, so the
		// first page has finished loading and a later scrollToEnd starts a fresh load.
		waitFor(() -> list.getCount() > 3 && !loading(list));
		return list;
	}

	static void scrollToEnd(ListView list) {
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// Calls the list's own scroll listener with first visible row 0 and visible count equal to
		// total count, which reports the last row as on screen.
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
	}

	static boolean loading(ListView list) {
		// The adapter comes wrapped in a HeaderViewListAdapter because the list has header or
		// footer views; the loadingBar field belongs to the inner adapter.
		View bar = ReflectionHelpers.getField(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter(), "loadingBar");
		return bar.getVisibility() == View.VISIBLE;
	}

	/** 如 Home 的列表点击那样打开一篇资讯 */
	static WebView article(String id) throws Exception {
		InfoDetail d = Robolectric.buildActivity(InfoDetail.class, new Intent().putExtra("id", id).putExtra("type", "0"))
				.setup().windowFocusChanged(true).get();
		WebView web = (WebView) d.findViewById(R.id.content_webview);
		// Returns only after the page HTML has reached the WebView through loadDataWithBaseURL, so
		// callers read settings from a fully built article.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return web;
	}

	@Test
	public void systemSwitchesKeptAndAutoLoadMoreDrivesHomeLists() throws Exception {
		SystemSetting system = open(SystemSetting.class, null);
		// Auto version check starts checked. The two clicks below turn both switches off, and
		// reopening the screen shows that the off state was stored.
		assertTrue(box(system, R.id.auto_check_version_check).isChecked());
		box(system, R.id.auto_check_version_check).performClick();
		box(system, R.id.auto_load_more_check).performClick();
		system = open(SystemSetting.class, null);
		assertFalse(box(system, R.id.auto_check_version_check).isChecked() || box(system, R.id.auto_load_more_check).isChecked());
		ListView list = homeList();
		// With auto load-more off, reaching the end of the list must not show the loading bar.
		scrollToEnd(list);
		assertFalse(loading(list));
		// The setting is turned back on while the Home list stays open. The next scroll already
		// shows loading, so the list reads the switch at scroll time and not only when it was
		// built.
		box(system, R.id.auto_load_more_check).performClick();
		scrollToEnd(list);
		assertTrue(loading(list));
	}

	@Test
	public void pushSwitchesFilterTheServiceAndQuietHoursHoldIt() throws Exception {
		NotificationSetting push = open(NotificationSetting.class, null);
		box(push, R.id.healthInfoCheckBox).performClick();
		// A newly opened screen reads the unchecked state back from storage.
		assertFalse(box(open(NotificationSetting.class, null), R.id.healthInfoCheckBox).isChecked());
		assertEquals("01111", GlobalUtil.getInstance().getFilter(app));
		// Nulls the static queryutil field so the getInstance call below starts from an empty
		// field.
		ReflectionHelpers.setStaticField(QueryUtil.class, "queryutil", null);
		assertEquals("2", QueryUtil.getInstance(app).queryAndPostMsg("66", 0, "{}").msg_id);
		box(push, R.id.notifyCheckBox).performClick();
		// With the notify switch off, an incoming push message posts no notification at all.
		new Notifier(app).notify(new PushMessage());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		// Opens the quiet-hours screen with the intent from clicking the silentTime row, just as a
		// user reaches it.
		SilentTimeSetting silent = open(SilentTimeSetting.class, click(push, push.findViewById(R.id.silentTime)));
		// Starting the range at the current hour puts now inside it, which the isMuteTime check
		// relies on.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		((SeekBar) silent.findViewById(R.id.seekbar_start)).setProgress(hour);
		((SeekBar) silent.findViewById(R.id.seekbar_duration)).setProgress(2);
		// The end hour wraps past midnight: for hour 23, from is 23:00 and to is (23+2)%24 = 1,
		// giving 01:00.
		String from = String.format("%02d:00", hour), to = String.format("%02d:00", (hour + 2) % 24);
		assertEquals("静音时段：" + from + " - " + to, text(silent, R.id.txt_silent_range));
		silent.findViewById(R.id.tv_tip).performClick();
		assertEquals(from + "-" + to, GlobalUtil.getInstance().getMuteTime(app));
		assertTrue(GlobalUtil.getInstance().isMuteTime(app));
		// The summary marks the end as next day once the range crosses midnight: hour 21 ends at
		// 23:00 on the same day, while hour 22 gives 22:00-次日00:00.
		assertEquals("每日" + from + "-" + (hour < 22 ? "" : "次日") + to, text(open(NotificationSetting.class, null), R.id.silentPeriodText));
	}

	/** 时长 0 为无、24 为全天；返回键也保存 */
	@Test
	public void quietHoursNoneAllDayAndBackKeySaves() throws Exception {
		// Each case holds the duration progress, the stored mute string, and the label expected on
		// both screens.
		String[][] cases = {{"0", "", "静音时段：无"}, {"24", "00:00-24:00", "静音时段：全天"}};
		for (String[] c : cases) {
			SilentTimeSetting silent = open(SilentTimeSetting.class, null);
			((SeekBar) silent.findViewById(R.id.seekbar_duration)).setProgress(Integer.parseInt(c[0]));
			assertEquals(c[2], text(silent, R.id.txt_silent_range));
			// Only the back key is pressed, with no tap on the tip, so leaving the screen must
			// save by itself.
			silent.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(c[1], GlobalUtil.getInstance().getMuteTime(app));
			// A zero duration never mutes, while 24 mutes at any hour.
			assertEquals(c[0].equals("24"), GlobalUtil.getInstance().isMuteTime(app));
			assertEquals(c[2], text(open(NotificationSetting.class, null), R.id.silentPeriodText));
		}
	}

	@Test
	public void textSizeKeptAndArticlesFollow() throws Exception {
		TextSizeSetting size = open(TextSizeSetting.class, null);
		// The third option is the default; the clicks below switch to the first and check that the
		// third clears.
		assertTrue(box(size, R.id.option3_check).isChecked());
		box(size, R.id.option1_check).performClick();
		size = open(TextSizeSetting.class, null);
		assertTrue(box(size, R.id.option1_check).isChecked() && !box(size, R.id.option3_check).isChecked());
		// Choosing the first option makes a newly opened article use WebSettings.TextSize.LARGEST.
		assertEquals(WebSettings.TextSize.LARGEST, article("102").getSettings().getTextSize());
	}

	@Test
	public void imageModeKeptAndListsAndArticlesFollow() throws Exception {
		MoreHome more = open(MoreHome.class, null);
		ImgAndTextSetting mode = open(ImgAndTextSetting.class, click(more, more.findViewById(R.id.robDataLayout)));
		// Mode 0 starts checked, and checking mode 2 unchecks it, so only one mode is ever
		// selected.
		assertTrue(box(mode, R.id.readModeCheckBox0).isChecked());
		box(mode, R.id.readModeCheckBox2).performClick();
		assertFalse(box(mode, R.id.readModeCheckBox0).isChecked());
		more = open(MoreHome.class, null);
		assertEquals("仅在WiFi下加载图片, 节省流量", text(more, R.id.readModeText));
		// On a mobile connection, neither the article picture nor the list images may download in
		// this mode.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		ListView list = homeList();
		WebView web = article("101");
		// The article starts loading its pictures from onPageFinished; the one-second sleep gives
		// a download time to appear if the mode failed to block it.
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		Thread.sleep(1000);
		File pic = new File(Environment.getExternalStorageDirectory(), ".bbdtek/healthnews/pics/pic.jpg");
		assertFalse(pic.exists());
		// 广告图不看阅读模式：清掉已有的图片缓存，只看列表自己下的
		ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
		File cache = new File(CacheDirectory.getCachePath());
		for (File f : cache.listFiles()) {
			f.delete();
		}
		// Redisplaying the list after the cache was emptied shows whether the list itself
		// downloads anything on mobile.
		show(list);
		Thread.sleep(1000);
		assertEquals(0, cache.list().length);
		// On WiFi the same calls must fill both the article picture file and the image cache.
		setNetwork(ConnectivityManager.TYPE_WIFI);
		show(list);
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		waitFor(() -> pic.exists() && cache.list().length > 0);
	}
}
