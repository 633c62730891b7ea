/*
 * Opens the Home side menu with the MENU key and checks it in several states. Logged out, it shows
 * login and register; logged in, it shows the user and the new-comment dot; the update dot follows
 * the AppUpdate singleton. Night mode toggles, and offline download either caches every channel or
 * fails when channels have not loaded. Each menu click must close the popup and is judged by the
 * activity Home starts. Home is opened through HomeAdsTest.home so the guide screens are skipped.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.update.business.AppUpdate;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** 首页侧边菜单：登录注册、用户信息、夜间模式、离线下载、字体、更多、搜索 */
public class HomeMenuTest extends HealthNewsTestSupport {
	/**
	 * Package prefix for the expected class names of started screens.
	 */
	static final String HN = "com.zalnelix.phone.android.healthnews.";

	/** 按 MENU 键打开菜单（已打开时不再按） */
	static View menu(Home home) {
		if (!home.menuPopup.isShowing()) home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(home.menuPopup.isShowing());
		// Returns the popup's content view so callers can find menu items inside it.
		return home.menuPopup.getContentView();
	}

	/** 点菜单项，返回打开页面的意图 */
	static Intent open(Home home, int id) {
		// Each item click must close the popup. The next started intent is returned, or null when
		// the item starts nothing.
		menu(home).findViewById(id).performClick();
		assertFalse(home.menuPopup.isShowing());
		return shadowOf(home).getNextStartedActivity();
	}

	/**
	 * Reads a TextView's text under parent as a String.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutMenuOffersLoginRegisterAndTheUpdateDot() throws Exception {
		// 检查更新发现了新版本
		AppUpdate update = AppUpdate.getInstance(Robolectric.setupActivity(Advertising.class));
		// AppUpdate is a shared instance, so the red flag is reset in finally to keep it from
		// leaking into later tests.
		update.setIsShowRed(true);
		try {
			Home home = HomeAdsTest.home();
			// The new-version flag shows the dot on Home and the upgrade icon in the menu; logged
			// out, the user header in the menu stays hidden.
			assertEquals(View.VISIBLE, home.findViewById(R.id.pref_new_time_min).getVisibility());
			assertEquals(View.GONE, menu(home).findViewById(R.id.layout_menu_head).getVisibility());
			assertEquals(View.VISIBLE, menu(home).findViewById(R.id.news_upgrade_icon).getVisibility());
			Intent login = open(home, R.id.login);
			assertEquals(HN + "user.activity.UserLogin", login.getComponent().getClassName());
			// The login screen is told it was opened from the menu with from set to 0.
			assertEquals("0", login.getStringExtra("from"));
			assertEquals(HN + "user.activity.UserRegister", open(home, R.id.register).getComponent().getClassName());
			assertEquals(HN + "more.activity.MoreHome", open(home, R.id.layout_menu_home).getComponent().getClassName());
			// Search is a button on Home itself, not a menu item, so it is clicked directly.
			home.findViewById(R.id.menu_search).performClick();
			assertEquals(HN + "info.activity.InfoSearch", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		} finally {
			update.setIsShowRed(false);
		}
	}

	@Test
	public void loggedInMenuShowsTheUserAndNewCommentsAboutHim() throws Exception {
		loggedIn("1", "tester", "小测");
		// A stored last-seen time of 1 makes the server's comments count as new.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_commentme_last_time", "1").commit();
		// 小红点也报新版本（别的测试查更新后会留下）：这里只等新评论
		AppUpdate.getInstance(Robolectric.setupActivity(Advertising.class)).setIsShowRed(false);
		Home home = HomeAdsTest.home();
		// The dot appears only after the comment check returns, so the test waits for it.
		waitFor(() -> home.findViewById(R.id.pref_new_time_min).getVisibility() == View.VISIBLE);
		View menu = menu(home);
		assertEquals("小测", text(menu, R.id.tv_title));
		assertEquals("这个家伙很懒，什么也没留下", text(menu, R.id.tv_user_desc));
		// The gender icon is checked by the drawable resource it was created from.
		assertEquals(R.drawable.icon_male, shadowOf(((android.widget.ImageView) menu.findViewById(R.id.user_gender_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.pref_new_time).getVisibility());
		Intent center = open(home, R.id.layout_menu_head);
		assertEquals(HN + "user.activity.UserCenter", center.getComponent().getClassName());
		// The user center is told to show its red point when there are new comments.
		assertTrue(center.getBooleanExtra("showRedpoint", false));
		assertEquals(HN + "more.activity.TextSizeSetting", open(home, R.id.layout_text_size).getComponent().getClassName());
	}

	/** 头条列表上已摆出的一行的标题颜色 */
	static int rowTitleColor(Home home) {
		// findViewById returns the first matching row title in the headline page, that is, a row
		// already on screen.
		return ((TextView) home.channelViews.get(0).findViewById(R.id.info_list_item_name)).getCurrentTextColor();
	}

	/** 夜间模式切换各界面与已摆出的列表行，再切回 */
	@Test
	public void nightModeSwitchesEveryScreenAndBack() throws Exception {
		Home home = HomeAdsTest.home();
		assertEquals("夜间模式", text(menu(home), R.id.night_model_text));
		// Toggling writes 1 to pref_night_mode, adds the overlay, and recolours the tab bar, the
		// channel page background and rows already on screen.
		menu(home).findViewById(R.id.layout_night_model).performClick();
		assertEquals("1", PrefUtil.getString(app, "pref_night_mode", "0"));
		assertTrue(home.getNightModeView().getParent() != null);
		assertEquals(Color.parseColor("#2B2B2B"), ((ColorDrawable) home.findViewById(R.id.tab_bar).getBackground()).getColor());
		assertEquals(Color.parseColor("#1A1A1A"), ((ColorDrawable) home.channelViews.get(0).getBackground()).getColor());
		assertEquals(Color.parseColor("#BFC3C6"), rowTitleColor(home));
		assertEquals("白天模式", text(menu(home), R.id.night_model_text));
		// 别的页面打开时也盖上夜间层
		WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "http://health.example/")).setup().get();
		// A screen created while night mode is on gets the overlay too.
		assertTrue(web.getNightModeView().getParent() != null);

		// Toggling again writes 0, removes the overlay, and restores the white background, the day
		// row colour and the menu label.
		menu(home).findViewById(R.id.layout_night_model).performClick();
		assertEquals("0", PrefUtil.getString(app, "pref_night_mode", "1"));
		assertNull(home.getNightModeView());
		assertEquals(Color.WHITE, ((ColorDrawable) home.channelViews.get(0).getBackground()).getColor());
		assertEquals(Color.parseColor("#2E4558"), rowTitleColor(home));
		assertEquals("夜间模式", text(menu(home), R.id.night_model_text));
	}

	@Test
	public void offlineDownloadCachesEveryChannelAndOpensTheReader() throws Exception {
		Home home = HomeAdsTest.home();
		// The layout_commentme item is the offline download entry; it first fills the cache and
		// then opens OffLineReaderSetting.
		menu(home).findViewById(R.id.layout_commentme).performClick();
		// peek leaves the intent in place, so it can be taken once the download has finished.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent reader = shadowOf(home).getNextStartedActivity();
		assertEquals(HN + "more.activity.OffLineReaderSetting", reader.getComponent().getClassName());
		ArrayList<String> names = reader.getStringArrayListExtra("channel_list");
		// The reader gets one channel name per Home channel, in the same order.
		assertEquals(home.channels.size(), names.size());
		assertEquals(home.channels.get(1).getName(), names.get(1));
		// The cache holds one list of entries per channel, and the first channel's entries match
		// Home's newsLists.
		ArrayList<ArrayList<InfoEntity>> cached = (ArrayList<ArrayList<InfoEntity>>) CacheHelper.read(app, "cache_channel_info");
		assertEquals(home.channels.size(), cached.size());
		assertEquals(home.newsLists.get(0).get(0).getTitle(), cached.get(0).get(0).getTitle());
	}

	@Test
	public void offlineDownloadWithoutChannelsFails() throws Exception {
		// 频道列表还没有回来
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		// With the executor dropping every task, the AsyncTasks queued during setup never run, so
		// Home has no channels.
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// Resetting the executor to null restores normal running, so the menu click's own work
		// runs.
		ShadowPausedAsyncTask.overrideExecutor(null);
		menu(home).findViewById(R.id.layout_commentme).performClick();
		waitFor(() -> "获取离线信息失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure toast, nothing is started.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
