/*
 * Robolectric tests drive the channel subscription screen end to end. They cover the user grid of
 * subscribed channels with its pinned head channels, drag reordering, tap to remove, and "+" to
 * add from the category list. Saving writes the "user_channel.bin" cache and hands RESULT_OK back
 * to Home, which rebuilds its tabs. A second test follows a category row into the channel page,
 * and a third checks which list wins when the local cache and the server list differ. Channel data
 * is read from ChannelAdapter maps rather than view text, and category rows are found by a tag
 * joined from channel_id, relevant_type and channel_name.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.adapter.ChannelAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.activity.Home;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InfoSubscriptionTest extends HealthNewsTestSupport {

	/**
	 * Builds and starts the screen, and returns only once waitFor sees an adapter on channelGrid,
	 * so callers can read tiles straight away.
	 */
	private static InfoSubscription open(Intent intent) throws Exception {
		InfoSubscription sub = Robolectric.buildActivity(InfoSubscription.class, intent).setup().get();
		waitFor(() -> sub.channelGrid.getAdapter() != null);
		return sub;
	}

	/**
	 * Names come from the adapter's channel maps in adapter order, so a reorder or removal shows
	 * here as soon as the adapter changes, whether or not the grid was laid out again.
	 */
	private static List<String> tiles(GridView grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add((String) ((ChannelAdapter) grid.getAdapter()).getChannel(i).get("channel_name"));
		}
		return names;
	}

	/** 分类列表里第一个 key（频道 id + relevance + 名字）的频道行 */
	private static ViewGroup row(InfoSubscription sub, String key) {
		// The tag joins channel_id, relevant_type and channel_name with no separator: id "7",
		// relevance "0" and name 老年健康 give "70老年健康".
		return (ViewGroup) sub.channelContainer.findViewWithTag(key);
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now and meta state is 0; x and y are in the view's own
		// coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private static void clickDialogButton(String text) {
		ArrayList<View> found = new ArrayList<>();
		// Searches the latest dialog's decor view and clicks the first view whose text contains
		// the label; with no match, get(0) throws.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void myChannelsAddRemoveDragSaveAndHomeTabs() throws Exception {
		// 从首页的“+”打开（首页先存下它的频道）
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
		// Opening the subscription screen from Home is only meaningful once Home has built its
		// tabs, so the test waits for pages first.
		waitFor(() -> pager.getAdapter().getCount() > 0);
		home.findViewById(R.id.news_channel_more).performClick();
		// The same intent opens the screen here and later delivers the result back to Home.
		Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
		InfoSubscription sub = open(opened);
		GridView grid = sub.channelGrid;
		List<String> before = tiles(grid);
		// The first two tiles are head channels that stay pinned, matching headChannelCount.
		assertEquals(List.of("头条", "养生保健"), before.subList(0, 2));
		assertEquals(2, sub.headChannelCount);
		// 分类：最新时讯有 7、8 两个频道；“地方”没有频道，整组隐藏
		ViewGroup newest = (ViewGroup) ((ViewGroup) sub.channelContainer.getChildAt(0)).getChildAt(0);
		// In the first group, child 0 is not a channel row, so children 1 and 2 carry the keys of
		// channels 7 and 8.
		assertEquals(List.of("70老年健康", "81心理健康"), List.of(newest.getChildAt(1).getTag(), newest.getChildAt(2).getTag()));
		// The fifth group has no channels, so its content is GONE.
		assertEquals(View.GONE, ((ViewGroup) ((ViewGroup) sub.channelContainer.getChildAt(4)).getChildAt(0)).getVisibility());

		// 拖动：长按最后一个，在第三格松开
		int last = before.size() - 1;
		// Presses 5 px inside the last tile; the long press is recognised only after the main
		// looper advances.
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(last).getLeft() + 5, grid.getChildAt(last).getTop() + 5);
		// One second of looper time lets the pending long press fire before the release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View third = grid.getChildAt(2);
		// Releasing over the third tile drops the dragged tile at index 2.
		touch(grid, MotionEvent.ACTION_UP, third.getLeft() + 5, third.getTop() + 5);
		List<String> moved = tiles(grid);
		// With tiles [a,b,c,d,e], dragging e onto c gives [a,b,e,c,d]: e lands at index 2 and c
		// moves to 3.
		assertEquals(before.get(last), moved.get(2));
		assertEquals(before.get(2), moved.get(3));

		// 点固定频道不动；点其他频道移除，它回到分类列表
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Position 0 is a head channel, so the click leaves the count unchanged.
		assertEquals(before.size(), grid.getAdapter().getCount());
		// Captured before the click, because the map at index 3 leaves the grid with it.
		HashMap<?, ?> removed = ((ChannelAdapter) grid.getAdapter()).getChannel(3);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertTrue(!tiles(grid).contains(removed.get("channel_name")));
		// The category row is found by the same id, relevance and name key, and it becomes visible
		// again.
		assertEquals(View.VISIBLE, row(sub, "" + removed.get("channel_id") + removed.get("relevant_type") + removed.get("channel_name")).getVisibility());

		// “+”订阅老年健康：加在最后，该行隐藏
		ViewGroup elderly = row(sub, "70老年健康");
		((ViewGroup) ((ViewGroup) elderly.getChildAt(1)).getChildAt(1)).getChildAt(1).performClick();
		// A subscribed channel is appended after the existing tiles.
		assertEquals("老年健康", tiles(grid).get(grid.getAdapter().getCount() - 1));
		assertEquals(View.GONE, elderly.getVisibility());

		// Snapshot taken before saving, to compare with both the cache file and Home's tabs.
		List<String> saved = tiles(grid);
		sub.findViewById(R.id.info_title_right).performClick();
		assertTrue(sub.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
		List<String> cached = new ArrayList<>();
		// The cache holds an ArrayList of channel maps in grid order.
		for (Object map : (ArrayList<?>) CacheHelper.read(app, "user_channel.bin")) {
			cached.add((String) ((HashMap<?, ?>) map).get("channel_name"));
		}
		assertEquals(saved, cached);

		// 首页按存下的频道重建标签
		shadowOf(home).receiveResult(opened, Activity.RESULT_OK, null);
		// Home rebuilds its pager from the saved channels once it receives RESULT_OK, so page
		// titles follow the saved order.
		List<String> tabs = new ArrayList<>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			tabs.add(pager.getAdapter().getPageTitle(i).toString());
		}
		assertEquals(saved, tabs);
	}

	@Test
	public void channelPageMoreRefreshSubscribeAndClose() throws Exception {
		// Opened with no extras, unlike the first test, which arrives from Home.
		InfoSubscription sub = open(new Intent(app, InfoSubscription.class));
		// 网页频道打开它的介绍页，其他频道打开频道页
		row(sub, "60健身运动").getChildAt(1).performClick();
		// 健身运动 is a web channel, so its row starts WebActivity with a url extra instead of a
		// channel page.
		Intent web = shadowOf(sub).getNextStartedActivity();
		assertEquals("com.zalnelix.phone.android.healthnews.pubblico.activity.WebActivity", web.getComponent().getClassName());
		assertEquals("http://health.example/html/channel/6.html", web.getStringExtra("url"));
		row(sub, "90慢病管理").getChildAt(1).performClick();
		// Other channels start InfoChannelDetail for a result, and that result later carries the
		// subscription back.
		Intent intent = shadowOf(sub).getNextStartedActivityForResult().intent;
		InfoChannelDetail page = Robolectric.buildActivity(InfoChannelDetail.class, intent).setup().get();
		assertEquals("慢病管理", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
		// 第一页在列表空时自动加载，从新到旧
		waitFor(() -> page.items.size() > 0);
		assertEquals("血脂高要注意什么", ((InfoEntity) page.items.get(0)).getTitle());
		ListView list = (ListView) page.findViewById(R.id.channel_detail_list);
		int count = page.items.size();
		// Positions count one leading entry: items sit at 1..count and the footer at count+1.
		// Clicking count+1 asks for the next page; there is none, so noMoreData turns true and the
		// size stays at count.
		list.performItemClick(page.adapter.footer, count + 1, count + 1);
		waitFor(() -> page.noMoreData);
		assertEquals(count, page.items.size());

		// Position 1 maps to items.get(0), which is why the detail intent carries that item's id.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(InfoDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(((InfoEntity) page.items.get(0)).getId(), detail.getStringExtra("id"));

		// 下拉刷新：没有更新的资讯
		touch(list, MotionEvent.ACTION_DOWN, 100, 10);
		touch(list, MotionEvent.ACTION_MOVE, 100, 30);
		touch(list, MotionEvent.ACTION_MOVE, 100, 40);
		touch(list, MotionEvent.ACTION_MOVE, 100, 400);
		touch(list, MotionEvent.ACTION_UP, 100, 400);
		// With no newer items the page only shows a toast and keeps its list.
		waitFor(() -> "该频道暂无最新资讯".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(count, page.items.size());

		// Subscribing sets RESULT_OK with a result intent for the channel; closing then finishes
		// the page.
		page.findViewById(R.id.header_right_layout).performClick();
		assertEquals("频道订阅成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		page.findViewById(R.id.btn_close).performClick();
		assertTrue(page.isFinishing());

		// 回到定制页：频道加在最后，分类里那一行隐藏
		shadowOf(sub).receiveResult(intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		assertEquals("慢病管理", tiles(sub.channelGrid).get(sub.channelGrid.getAdapter().getCount() - 1));
		// Once subscribed, the 慢病管理 row (id 9, relevance 0) is hidden from the category list.
		assertEquals(View.GONE, row(sub, "90慢病管理").getVisibility());
	}

	@Test
	public void cachedListAgainstServerListAndImport() throws Exception {
		ArrayList<HashMap<String, String>> cache = new ArrayList<>();
		cache.add(channel("头条", "1", "0"));
		cache.add(channel("慢病管理", "9", "0"));
		// Seeds the local cache with a list that differs from the server's.
		CacheHelper.save(app, "user_channel.bin", cache);
		Intent intent = new Intent(app, InfoSubscription.class);
		// 本地与服务器不同：用本地的
		assertEquals(List.of("头条", "慢病管理"), tiles(open(intent).channelGrid));

		// 登录后（is_import_cache_channel）：先用服务器的，确定导入后并入本地才有的频道
		PrefUtil.putValue(app, "is_import_cache_channel", true);
		// With is_import_cache_channel set, the screen shows the server list first and asks in a
		// dialog whether to import the local one.
		InfoSubscription sub = open(intent);
		List<String> server = tiles(sub.channelGrid);
		assertEquals(List.of("头条", "养生保健"), server.subList(0, 2));
		clickDialogButton("确定");
		List<String> merged = tiles(sub.channelGrid);
		// 头条 is already in the server list, so only 慢病管理 is added, at the end.
		assertEquals(server.size() + 1, merged.size());
		assertEquals("慢病管理", merged.get(server.size()));
		// Importing clears the flag; because the default passed here is true, only a stored false
		// makes this pass.
		assertTrue(!PrefUtil.getBoolean(app, "is_import_cache_channel", true));
	}

	/**
	 * Builds a channel map with the three string keys that the cache and the row tags use.
	 */
	private static HashMap<String, String> channel(String name, String id, String relevance) {
		HashMap<String, String> map = new HashMap<>();
		map.put("channel_name", name);
		map.put("channel_id", id);
		map.put("relevant_type", relevance);
		return map;
	}
}
