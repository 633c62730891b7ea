/*
 * Tests cover offline reading. OffLineReaderSetting is reached from Home's menu, downloads every
 * listed channel, and reports per-channel cache counts. OffLineReadInfoResult and InfoDetail are
 * then opened from the cache while offline. A second test checks the network rules before a
 * download, that an article which cannot be fetched is skipped while the others finish, and the
 * cached list under night mode. Both tests first delete OfflinePaths.CACHE_DIR so no earlier
 * download counts.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.activity.InfoDetail;
import com.zalnelix.phone.android.healthnews.more.constant.OfflinePaths;
import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;
import com.zalnelix.phone.android.healthnews.pubblico.activity.Home;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class OffLineReaderSettingTest extends MoreTestSupport {

	/** Home 的菜单点“离线下载”，返回它打开的离线阅读 */
	OffLineReaderSetting fromHomeMenu() throws Exception {
		Home home = home();
		// Sends the menu key to Home, then clicks the popup entry layout_commentme, which starts
		// the offline screen.
		home.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		PopupWindow menu = ReflectionHelpers.getField(home, "menuPopup");
		menu.getContentView().findViewById(R.id.layout_commentme).performClick();
		// Waits for the started intent, then opens the screen from it.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		return open(OffLineReaderSetting.class, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void downloadAllThenReadAChannelOffline() throws Exception {
		CacheUtil.deleteRecursive(OfflinePaths.CACHE_DIR);
		OffLineReaderSetting setting = fromHomeMenu();
		// The entry intent is kept so the same screen can be reopened after downloading.
		Intent entry = setting.getIntent();
		ListView channels = (ListView) setting.findViewById(R.id.pplistviewofflineread);
		assertEquals("头条", row(channels, 0, R.id.channel));
		// The pre-download layout shows while a channel has nothing cached.
		assertEquals(View.VISIBLE, channels.getChildAt(0).findViewById(R.id.offline_pre_download_layout).getVisibility());
		Button download = (Button) setting.findViewById(R.id.buttonBottom);
		download.performClick();
		// The button reads 暂停下载 while downloading and 下载完成 when done.
		assertEquals("暂停下载", download.getText().toString());
		waitFor(() -> "下载完成".equals(download.getText().toString()));
		// Every channel ends with flag download_finish.
		for (HashMap channel : setting.channelMaps) {
			assertEquals("download_finish", channel.get("flag"));
		}
		// Pictures are saved under external storage as part of the download.
		assertTrue(new File(Environment.getExternalStorageDirectory(), ".bbdtek/healthnews/pics/pic.jpg").length() > 0);

		setting = open(OffLineReaderSetting.class, entry);
		channels = (ListView) setting.findViewById(R.id.pplistviewofflineread);
		for (int i = 0; i < channels.getChildCount(); i++) {
			// Reopened, each row shows the number of articles in that channel's cached list.
			assertEquals("已缓存" + setting.channelInfoList.get(i).size() + "篇文章", row(channels, i, R.id.offline_cache_count));
		}
		InfoEntity first = setting.channelInfoList.get(1).get(0);
		// Row 1 is 养生保健; its first cached article is kept to compare against below.
		channels.performItemClick(channels.getChildAt(1), 1, 1);
		OffLineReadInfoResult result = open(OffLineReadInfoResult.class, shadowOf(setting).getNextStartedActivity());
		assertEquals("养生保健", text(result, R.id.header_title));
		ListView articles = (ListView) result.findViewById(R.id.infoList);
		// The article adapter holds one more entry than the cached list.
		assertEquals(setting.channelInfoList.get(1).size(), articles.getAdapter().getCount() - 1);
		assertEquals(first.getTitle(), row(articles, 0, R.id.tv_title));

		setNetwork(-1);
		// The detail opens with the network off, so its title must come from the cache.
		articles.performItemClick(articles.getChildAt(0), 0, 0);
		// windowFocusChanged(true) is delivered after setup, as a visible window would receive it.
		InfoDetail detail = Robolectric.buildActivity(InfoDetail.class, shadowOf(result).getNextStartedActivity()).setup().windowFocusChanged(true).get();
		assertEquals(first.getTitle(), text(detail, R.id.title_id));
	}

	static InfoEntity info(String id) {
		InfoEntity info = new InfoEntity();
		info.setId(id);
		// Type "0" and a title built from the id: id 103 gives 资讯103.
		info.setType("0");
		info.setTitle("资讯" + id);
		return info;
	}

	/** 非 Wi-Fi 先确认（继续后按钮可暂停），无网络提示；取不到的资讯跳过，其余照常下完；夜间模式回到已缓存列表 */
	@Test
	public void networkRulesFailedArticleAndNightList() throws Exception {
		CacheUtil.deleteRecursive(OfflinePaths.CACHE_DIR);
		ArrayList<ArrayList<InfoEntity>> lists = new ArrayList<ArrayList<InfoEntity>>();
		lists.add(new ArrayList<InfoEntity>(Arrays.asList(info("999"), info("103"))));
		// Seeds one channel list holding articles 999 and 103 under cache_channel_info.
		CacheHelper.save(app, "cache_channel_info", lists);
		OffLineReaderSetting setting = open(OffLineReaderSetting.class,
				new Intent().putStringArrayListExtra("channel_list", new ArrayList<String>(Arrays.asList("养生保健"))));
		Button download = (Button) setting.findViewById(R.id.buttonBottom);
		setNetwork(-1);
		download.performClick();
		// With no network, the download does not start and a toast says so.
		assertEquals("暂无网络", ShadowToast.getTextOfLatestToast());
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		// On mobile data the first click only asks for confirmation, leaving the button at 开始下载
		// until 继续 is pressed.
		download.performClick();
		assertEquals("开始下载", download.getText().toString());
		press(ShadowDialog.getLatestDialog(), "继续");
		assertEquals("暂停下载", download.getText().toString());
		waitFor(() -> "下载完成".equals(download.getText().toString()));
		// Article 999 cannot be fetched and is skipped; 103 is still cached.
		assertTrue(CacheHelper.isInfoCached(app, "103") && !CacheHelper.isInfoCached(app, "999"));

		// Night mode is set to "1" before the result screen opens.
		PrefUtil.save(app, "pref_night_mode", "1");
		ActivityController<OffLineReadInfoResult> result = Robolectric.buildActivity(OffLineReadInfoResult.class,
				new Intent().putExtra("channel_name", "养生保健").putExtra("channel_index", 0)).setup();
		// Runs pending main looper work before the pause and resume.
		shadowOf(Looper.getMainLooper()).idle();
		result.pause().resume();
		// Only article 103 is listed, plus the one extra adapter entry, so the count is 2.
		assertEquals(1, ((ListView) result.get().findViewById(R.id.infoList)).getAdapter().getCount() - 1);
	}
}
