/*
 * Robolectric tests for the Home activity, run against an in-memory backend whose "news" data the
 * helpers read and edit directly. Each test gets a fresh logged-in account from open(), which can
 * also pre-subscribe it to channels, then builds Home and waits for its channel list. tabs(),
 * list(), row() and badge() read the rendered tab strip and each tab's ListView. located() turns
 * on touch mode and sets a fixed location before every test. noLocation() undoes both and deletes
 * the channel 70 data that ownChannel() and addArticle() insert, so later tests see the backend
 * unchanged.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class HomeTest extends HealthNewsTestSupport {

	/** 有定位；手机在触摸模式 */
	@Before
	public void located() {
		// Touch mode is on because pull() drives the list with raw touch events; noLocation()
		// turns it off again so other test classes start without it.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		LocationClient.setLocation(new BDLocation("上海市", 31.23, 121.47));
	}

	@After
	public void noLocation() {
		LocationClient.setLocation(null);
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		// 测试自己的频道 70 与它的评论、资讯不留在服务器上
		news("channels").remove(find("channels", "70"));
		news("comments").remove(find("comments", "70001"));
		// Articles are matched by their channel field, not by id, so article 7100, added partway
		// through a test, is removed along with the twelve from ownChannel().
		news("articles").asList().removeIf(a -> new JsonPrimitive("70").equals(a.getAsJsonObject().get("channel")));
	}

	private static JsonArray news(String list) {
		// Returns the array held inside the backend's "news" data, so adding to it or removing
		// from it changes what the server answers.
		return Backend.data("news").getAsJsonArray(list);
	}

	/** 以新账号打开首页；channelIds 非空时它在服务器上订阅这些频道（类型 0） */
	private Home open(String... channelIds) throws Exception {
		// The nanoTime suffix gives every call a new account, so subscriptions stored under "uid:"
		// keys by earlier calls never apply to it.
		String uid = "i7-" + System.nanoTime();
		loggedIn(uid, uid, "小七");
		if (channelIds.length > 0) {
			JsonArray kept = new JsonArray();
			for (String id : channelIds) {
				kept.add(JsonParser.parseString("{\"channel_id\":\"" + id + "\",\"relevant_type\":\"0\"}"));
			}
			Backend.data("news").getAsJsonObject("subscriptions").add("uid:" + uid, kept);
		}
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// Only the channel list is awaited; each tab's articles load later, so callers wait on
		// newsLists themselves.
		waitFor(() -> home.channels.size() > 0);
		return home;
	}

	private static List<String> tabs(Home home) {
		List<String> names = new ArrayList<>();
		// The indicator's first child is the strip holding one TextView per tab, in tab order.
		LinearLayout strip = (LinearLayout) home.tabIndicator.getChildAt(0);
		for (int i = 0; i < strip.getChildCount(); i++) {
			names.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		return names;
	}

	private static ListView list(Home home, int tab) {
		return (ListView) home.channelViews.get(tab).findViewById(R.id.lv_home_channel);
	}

	/** 第 tab 页第 row 行的标题、简介、评论数 */
	private static String row(Home home, int tab, int row) {
		// Idling the main looper first lets pending adapter updates and layout finish before
		// children are read.
		shadowOf(Looper.getMainLooper()).idle();
		// A ListView holds children only for visible rows, so with h headers and first visible
		// position f, row r is child h + r − f.
		View item = list(home, tab).getChildAt(list(home, tab).getHeaderViewsCount() + row - list(home, tab).getFirstVisiblePosition());
		return ((TextView) item.findViewById(R.id.info_list_item_name)).getText() + "|" + ((TextView) item.findViewById(R.id.info_list_item_intro)).getText()
				+ "|" + ((TextView) item.findViewById(R.id.comment_icon_desc)).getText();
	}

	private static ImageView badge(Home home, int row) {
		// Unlike row(), this does not subtract the first visible position, so it only finds the
		// right child while tab 2 is scrolled to the top.
		return (ImageView) list(home, 2).getChildAt(list(home, 2).getHeaderViewsCount() + row).findViewById(R.id.list_logo);
	}

	/** 测试自己的频道 70：12 条资讯，第 1 条新、带缩略图、有 1 条评论，第 2 条优 */
	private static void ownChannel() {
		news("channels").add(JsonParser.parseString("{\"id\":\"70\",\"name\":\"七号频道\",\"relevance\":\"0\",\"is_head\":\"0\",\"is_force\":\"0\","
				+ "\"web_type\":\"0\",\"webview_url\":\"\",\"default\":\"0\",\"audience\":{}}"));
		// The single comment points at article 7001 through info_id, which gives that row its
		// count of 1.
		news("comments").add(JsonParser.parseString("{\"id\":\"70001\",\"uid\":\"i7\",\"info_id\":\"7001\",\"info_type\":\"0\",\"content\":\"好\",\"add_time\":\"1700000000\"}"));
		for (int i = 1; i <= 12; i++) {
			// Times count down from the base, so 7001 is the newest and 7012 the oldest; only 7001
			// is flagged new (xin) and only 7002 flagged good (you).
			addArticle(7000 + i, 1700000000 - i, i == 1 ? "1" : "0", i == 2 ? "1" : "0");
		}
	}

	private static void addArticle(int id, long time, String xin, String you) {
		// The intro wraps the id in bold tags and spaces, and row() expects both gone: "<b>第 7001
		// 条</b>" shows as "第7001条". Only article 7001 gets the thumbnail URL.
		news("articles").add(JsonParser.parseString("{\"id\":\"" + id + "\",\"channel\":\"70\",\"relevance\":\"0\",\"title\":\"七号资讯" + id
				+ "\",\"intro\":\"<b>第 " + id + " 条</b>\",\"img\":\"" + (id == 7001 ? NEWS_THUMB : "") + "\",\"times\":\"" + time
				+ "\",\"xin\":\"" + xin + "\",\"you\":\"" + you + "\"}"));
	}

	private static final String NEWS_THUMB = "http://image.newsapp.example/news/small/thumb.png";

	/** 手指（触摸模式）在列表顶部往下拉后松开 */
	private static void pull(ListView lv) {
		// All three events share one timestamp; the move drags 390 pixels down, from y 10 to y
		// 400, before release.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	// 服务器的频道成为标签；每页的资讯（标题、简介、评论数、标记、缩略图），到底加载更多，下拉刷新
	@Test
	public void channelTabsAndNewsLists() throws Exception {
		ownChannel();
		Home home = open("70");
		assertEquals(List.of("头条", "养生保健", "七号频道"), tabs(home));
		((LinearLayout) home.tabIndicator.getChildAt(0)).getChildAt(2).performClick();
		// The channel holds 12 articles, but only 10 arrive with the first page; the other 2 come
		// from loading more at the bottom.
		waitFor(() -> home.newsLists.get(2).size() == 10);
		assertEquals("七号资讯7001|第7001条|1评论", row(home, 2, 0));
		assertTrue(badge(home, 0).getVisibility() == View.VISIBLE && badge(home, 1).getVisibility() == View.VISIBLE);
		// Row 0 (xin 1) must show list_new and row 1 (you 1) list_smile; row 2 has neither flag,
		// so its badge is hidden.
		assertEquals(R.drawable.list_new, shadowOf(badge(home, 0).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.list_smile, shadowOf(badge(home, 1).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, badge(home, 2).getVisibility());
		ImageView thumb = (ImageView) list(home, 2).getChildAt(list(home, 2).getHeaderViewsCount()).findViewById(R.id.list_item_bottom_left_icon);
		// The thumbnail loads asynchronously, and the test only passes once a bitmap 4 pixels wide
		// is set.
		waitFor(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 4);

		pull(list(home, 2));
		// No article is newer than 7001 yet, so the first refresh only shows the toast.
		waitFor(() -> "该频道暂无最新资讯".equals(ShadowToast.getTextOfLatestToast()));
		// Time 1700000001 is newer than 7001's 1700000000 − 1, so the next refresh puts 7100 on
		// top as row 0, making 11 rows.
		addArticle(7100, 1700000001, "0", "0");
		pull(list(home, 2));
		waitFor(() -> home.newsLists.get(2).size() == 11);
		assertEquals("七号资讯7100|第7100条|0评论", row(home, 2, 0));

		// Selecting the last row loads more: 7011 and 7012 bring the list to 13, and 7012, the
		// oldest, ends up as row 12. The second setSelection scrolls to it so row() can find its
		// child.
		list(home, 2).setSelection(list(home, 2).getCount() - 1);
		waitFor(() -> home.newsLists.get(2).size() == 13);
		list(home, 2).setSelection(list(home, 2).getCount() - 1);
		assertEquals("七号资讯7012|第7012条|0评论", row(home, 2, 12));
	}

	// 服务器不通时用缓存 user_channel.bin 里的频道；没有缓存时提示
	@Test
	public void cachedChannelsAreUsedWhenServerIsDown() throws Exception {
		// The first Home is built while the channel list is gone and nothing is cached, so it ends
		// with no tabs and the toast.
		Home none = RecommendTest.serverDown(() -> {
			Home home = Robolectric.buildActivity(Home.class).setup().get();
			waitFor(() -> "未请求到频道数据，稍后重试".equals(ShadowToast.getTextOfLatestToast()));
			return home;
		});
		assertEquals(List.of(), tabs(none));
		// Subscribing to 7 and 9 while the server is up gives four tabs and leaves the cached
		// channels for the next step.
		List<String> shown = tabs(open("7", "9"));
		assertEquals(List.of("头条", "养生保健", "老年健康", "慢病管理"), shown);
		// A brand-new account opened while the server is down must show exactly the same tabs,
		// taken from that cache.
		assertEquals(shown, tabs(RecommendTest.serverDown(() -> open())));
	}

	// 点资讯行，带首页给的参数打开资讯详情
	@Test
	public void tappingNewsRowOpensInfoDetail() throws Exception {
		Home home = open();
		waitFor(() -> home.newsLists.get(0).size() > 0);
		// Lets the list lay out its rows so the clicked child exists.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = list(home, 0);
		int position = lv.getHeaderViewsCount();
		// Clicks the first article after the headers, passing its adapter position and the child
		// view for that position.
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, 0);
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(101, started.requestCode);
		Intent detail = started.intent;
		assertEquals("com.zalnelix.phone.android.healthnews.info.activity.InfoDetail", detail.getComponent().getClassName());
		JsonObject article = find("articles", detail.getStringExtra("id"));
		JsonObject channel = find("channels", article.get("channel").getAsString());
		// Title and type come from the article (type is its relevance); channel name, id and
		// relevance come from the channel the article belongs to.
		assertEquals(String.join("|", article.get("title").getAsString(), article.get("relevance").getAsString(), channel.get("name").getAsString(),
				channel.get("id").getAsString(), channel.get("relevance").getAsString()), String.join("|", detail.getStringExtra("title"),
				detail.getStringExtra("type"), detail.getStringExtra("channel_name"), detail.getStringExtra("channelID"), detail.getStringExtra("channelRelevance")));
		// Only a lower bound is checked, so the count Home passes may be above the stored
		// subscribe_count.
		assertTrue(Integer.parseInt(detail.getStringExtra("channel_count")) >= channel.get("subscribe_count").getAsInt());
		// channelIndex is the tab the row was in, tab 0 here.
		assertEquals(0, detail.getIntExtra("channelIndex", -1));
	}

	private static JsonObject find(String list, String id) {
		// Linear search on the string "id" field; returns null when no entry matches.
		for (int i = 0; i < news(list).size(); i++) {
			if (id.equals(news(list).get(i).getAsJsonObject().get("id").getAsString())) {
				return news(list).get(i).getAsJsonObject();
			}
		}
		return null;
	}

	// 按两次返回键（第一次提示）把频道订阅同步到服务器并关闭
	@Test
	public void backTwiceSyncsSubscriptionAndCloses() throws Exception {
		Home home = open();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed; it only shows the toast and leaves Home running.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
		JsonArray expected = new JsonArray();
		// The expected upload holds each channel that is neither head nor force, in the order Home
		// holds them, with its own type as relevant_type.
		for (int i = 0; i < home.channels.size(); i++) {
			if (!home.channels.get(i).isHead() && !home.channels.get(i).isForce()) {
				expected.add(JsonParser.parseString("{\"channel_id\":\"" + home.channels.get(i).getId() + "\",\"relevant_type\":\"" + home.channels.get(i).getType() + "\"}"));
			}
		}
		JsonObject subscriptions = Backend.data("news").getAsJsonObject("subscriptions");
		// The upload is asynchronous, so the test waits for this account's key before comparing.
		waitFor(() -> subscriptions.has("uid:" + home.getUid()));
		// Keeps the comparison from passing with nothing in it if every channel were head or
		// force.
		assertTrue(expected.size() > 0);
		assertEquals(expected, subscriptions.get("uid:" + home.getUid()));
	}
}
