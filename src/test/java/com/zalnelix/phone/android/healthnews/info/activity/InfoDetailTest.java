/*
 * Robolectric tests for the article detail screen. They cover the body from the server and from
 * the offline copy, the offline hint and its retry, font sizes and night mode, favourite and like
 * toggles, sharing to every platform, tag, related, source, ad and channel links, text-to-speech,
 * channel subscription with a saved channel list, and ad link schemes. open() builds the screen
 * with the same extras a list click sends and waits for both the entity and the rendered HTML.
 * started() waits for the next started activity and consumes it. texts() flattens the text of a
 * view tree. The comment and gallery tests reuse open(), started() and text().
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.news.InfoApi;
import com.zalnelix.phone.android.healthnews.more.constant.OfflinePaths;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InfoDetailTest extends HealthNewsTestSupport {

	/** 如 Home 的列表点击那样打开资讯详情（频道“养生保健”），等正文出来 */
	static InfoDetail open(String id, int channelIndex) throws Exception {
		// The channel count "23150" is later shown as "2.3万订阅" (23150 / 10000 = 2.3).
		Intent intent = new Intent().putExtra("id", id).putExtra("type", "0").putExtra("title", "")
				.putExtra("channel_name", "养生保健").putExtra("channel_count", "23150").putExtra("channelIndex", channelIndex)
				.putExtra("channelID", "2").putExtra("channelRelevance", "0");
		InfoDetail d = Robolectric.buildActivity(InfoDetail.class, intent).setup().windowFocusChanged(true).get();
		// Both conditions are needed: the entity is set before the HTML is handed to the web view.
		waitFor(() -> d.infoEntity != null && shadowOf(d.mWebView).getLastLoadDataWithBaseURL() != null);
		return d;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 容器里各行文字连起来 */
	static String texts(View v) {
		// Each TextView yields its text plus "|", so two tags read "a|b|". The recursion stops at
		// a TextView, and any other non-group view yields nothing.
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder s = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	static Intent started(android.app.Activity d) throws Exception {
		// Peeking waits without consuming; getNextStartedActivity then removes the intent, so the
		// next call sees the following one.
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		return shadowOf(d).getNextStartedActivity();
	}

	@Test
	public void articleFromServerThenOfflineCopy() throws Exception {
		InfoDetail d = open("101", 0);
		// The tags and the ad image container fill in after the body.
		waitFor(() -> d.findViewById(R.id.tag_layout).getVisibility() == View.VISIBLE
				&& ((View) d.findViewById(R.id.detail_add_image_1).getParent()).getVisibility() == View.VISIBLE);
		assertEquals("春季养生：早睡早起身体好", text(d, R.id.title_id));
		String html = shadowOf(d.mWebView).getLastLoadDataWithBaseURL().data;
		// The body's images are rewritten to point at local files in the pics directory through a
		// src_link attribute.
		assertTrue(html.contains("每天保证七到八小时睡眠") && html.contains("src_link=\"file:///mnt/sdcard/.bbdtek/healthnews/pics/pic.jpg\""));
		// Each tag text carries four trailing spaces.
		assertEquals("养生    |睡眠    |", texts(d.findViewById(R.id.related_many_tag)));
		assertTrue(texts(d.findViewById(R.id.related_many)).contains("每天喝多少水才合适|"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.info_header).getVisibility());
		assertEquals("养生保健", text(d, R.id.channel_name));
		assertEquals("分享有礼", text(d, R.id.detail_add_key));
		// 页面载入后正文图片下到 pics 目录，再换成本地图片
		shadowOf(d.mWebView).getWebViewClient().onPageFinished(d.mWebView, "about:blank");
		File pic = new File(Environment.getExternalStorageDirectory(), ".bbdtek/healthnews/pics/pic.jpg");
		// Done once the picture file has content and the web view has been given a URL mentioning
		// src_link.
		waitFor(() -> pic.length() > 0 && shadowOf(d.mWebView).getLastLoadedUrl().contains("src_link"));
		// 2 秒后出现“查看原网页”
		waitFor(() -> d.sourceLayout.getVisibility() == View.VISIBLE);

		// Offline, a second open of 101 still shows the title, taken from the copy saved by the
		// first open.
		setNetwork(-1);
		assertEquals("春季养生：早睡早起身体好", text(open("101", 0), R.id.title_id));
	}

	@Test
	public void offlineWithoutCopyShowsHintThenRetries() throws Exception {
		// Deleting the cached copy leaves nothing to show offline.
		new File(OfflinePaths.CACHE_DIR, StringUtil2.toCacheFileName("125")).delete();
		setNetwork(-1);
		InfoDetail d = Robolectric.buildActivity(InfoDetail.class, new Intent().putExtra("id", "125").putExtra("type", "0"))
				.setup().windowFocusChanged(true).get();
		assertEquals(View.VISIBLE, d.loadingContainerForPerson.getVisibility());
		assertEquals(View.GONE, d.contentContainerForPerson.getVisibility());
		// A tap while still offline leaves the hint in place.
		d.loadingContainerForPerson.performClick();
		assertEquals(View.VISIBLE, d.loadingContainerForPerson.getVisibility());
		setNetwork(ConnectivityManager.TYPE_WIFI);
		d.loadingContainerForPerson.performClick();
		waitFor(() -> "血脂高要注意什么".equals(text(d, R.id.title_id)));
		assertEquals(View.VISIBLE, d.contentContainerForPerson.getVisibility());
		// A successful load writes the cache entry.
		assertTrue(CacheHelper.hasEntity(d, "125"));
	}

	@Test
	public void fourFontSizesRerenderAndStayAndNightMode() throws Exception {
		InfoDetail d = open("102", 1);
		// Button i+1 maps to sizes[i], and the saved preference is 3 - i: the first button stores
		// 3 (SMALLER), the fourth stores 0 (LARGEST).
		int[] buttons = { R.id.infodetail_font_text1, R.id.infodetail_font_text2, R.id.infodetail_font_text3, R.id.infodetail_font_text4 };
		WebSettings.TextSize[] sizes = { WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST };
		FontSizePopup popup = null;
		for (int i = 0; i < 4; i++) {
			View font = d.findViewById(R.id.title_font_layout);
			font.performClick();
			// The font layout's click listener is the FontSizePopup itself, read back through the
			// shadow to reach its window.
			popup = (FontSizePopup) shadowOf(font).getOnClickListener();
			assertTrue(popup.popupWindow.isShowing());
			popup.popupWindow.getContentView().findViewById(buttons[i]).performClick();
			assertFalse(popup.popupWindow.isShowing());
			assertEquals(3 - i, PrefUtil.getInt(d, "pref_read_font_size", -1));
			waitFor(() -> shadowOf(d.mWebView).getLastLoadDataWithBaseURL() != null);
			assertEquals(sizes[i], d.mWebView.getSettings().getTextSize());
		}
		// A fresh screen reads the saved preference and starts at LARGEST.
		assertEquals(WebSettings.TextSize.LARGEST, open("102", 1).mWebView.getSettings().getTextSize());

		// Uses the popup left over from the last loop pass. Night mode stores "1" and turns the
		// title bar 0xff1a1a1a; day mode stores "0" and turns it white.
		popup.popupWindow.getContentView().findViewById(R.id.night_mode).performClick();
		assertEquals("1", PrefUtil.getString(d, "pref_night_mode", "0"));
		assertEquals(0xff1a1a1a, ((ColorDrawable) d.findViewById(R.id.title_bar).getBackground()).getColor());
		popup.popupWindow.getContentView().findViewById(R.id.day_mode).performClick();
		assertEquals("0", PrefUtil.getString(d, "pref_night_mode", "0"));
		assertEquals(0xffffffff, ((ColorDrawable) d.findViewById(R.id.title_bar).getBackground()).getColor());
	}

	/** 点一下收藏（或赞），数字与图标随之变化，服务器记下；再点一下取消 */
	private void toggle(InfoDetail d, int button, TextView count, int onIcon) throws Exception {
		ImageButton b = (ImageButton) d.findViewById(button);
		int before = Integer.parseInt(count.getText().toString());
		// The favourite state sits on the button's tag, while the like state sits on the count
		// view's tag; "1" means on.
		boolean was = "1".equals(button == R.id.bt_fav ? b.getTag() : count.getTag());
		for (int i = 1; i <= 2; i++) {
			b.performClick();
			// Two clicks, the first flipping the state and the second restoring it. Example: count
			// 5, not favoured: click 1 shows 6 with the on icon, click 2 shows 5 with the off
			// icon.
			boolean on = was ^ (i == 1);
			assertEquals(before + (i == 1 ? (was ? -1 : 1) : 0), Integer.parseInt(count.getText().toString()));
			assertEquals(on, shadowOf(b.getDrawable()).getCreatedFromResId() == onIcon);
			waitFor(() -> {
				// Polls the server's record for article 120, type 0, user "2" until it matches the
				// state shown on screen.
				boolean s = button == R.id.bt_fav ? InfoApi.getInfoBrief("120", "0", "2").isFavor() : InfoApi.getInfoBrief("120", "0", "2").isLike();
				return s == on;
			});
		}
	}

	@Test
	public void favouriteAndLike() throws Exception {
		InfoDetail out = open("120", 1);
		// Logged out, both buttons open the login screen. The like intent carries the detail class
		// name as activity_name.
		out.findViewById(R.id.bt_fav).performClick();
		assertEquals("com.zalnelix.phone.android.healthnews.user.activity.UserLogin", started(out).getComponent().getClassName());
		out.findViewById(R.id.bt_like).performClick();
		assertEquals(InfoDetail.class.getName(), started(out).getStringExtra("activity_name"));

		loggedIn("2", "xiaomei", "小美");
		InfoDetail d = open("120", 1);
		waitFor(() -> d.favoriteCount.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, d.header.getVisibility());
		toggle(d, R.id.bt_fav, d.favoriteCount, R.drawable.new_network_mine_right_fav_check_selector);
		toggle(d, R.id.bt_like, d.likeCountInfo, R.drawable.new_infocomment_praise_hot_selector);
		// Offline, a favourite click only shows the network error toast.
		setNetwork(-1);
		d.findViewById(R.id.bt_fav).performClick();
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareToEachPlatform() throws Exception {
		InfoDetail d = open("102", 1);
		String title = "每天喝多少水才合适", url = "http://health.example/html/zixun/102.html", img = "http://image.newsapp.example/news/small/pic.jpg";
		d.findViewById(R.id.share_bt).performClick();
		assertTrue(d.pop.isShowing());
		// Sina Weibo goes through the app's own share editor. Its text is the title in 【】, then
		// the summary, then a fixed suffix.
		d.pop.getContentView().findViewById(R.id.sina_wb).performClick();
		assertFalse(d.pop.isShowing());
		Intent sina = started(d);
		assertEquals("com.zalnelix.phone.android.healthnews.open.share.ShareEditActivity", sina.getComponent().getClassName());
		assertEquals("【" + title + "】成年人每天需要饮水约1500到1700毫升。  (分享自@健康时讯微直播)", sina.getStringExtra("text"));
		assertEquals(img, sina.getStringExtra("img"));
		assertEquals(url, sina.getStringExtra("url"));
		String[][] platforms = { { "wx", "Wechat" }, { "wxfrends", "WechatMoments" }, { "qq", "QQ" }, { "qzone", "QZone" },
				{ "tencentWb", "TencentWeibo" }, { "sms", "ShortMessage" } };
		for (String[] p : platforms) {
			d.findViewById(R.id.share_bt).performClick();
			// Button ids are looked up by name, so each ids entry pairs a button name with a
			// platform name.
			d.pop.getContentView().findViewById(d.getResources().getIdentifier(p[0], "id", d.getPackageName())).performClick();
			Platform platform = ShareSDK.getPlatform(d, p[1]);
			// Removing the last recorded share means each pass checks only its own share.
			Map<String, Object> shared = platform.shares.remove(platform.shares.size() - 1);
			String all = shared.toString();
			// SMS carries a single text with the title and link; every other platform carries
			// title, url and imageUrl.
			assertTrue(p[1] + all, p[1].equals("ShortMessage") ? all.contains("分享健康时讯：【" + title + "】  链接： " + url)
					: title.equals(shared.get("title")) && all.contains(url) && img.equals(shared.get("imageUrl")));
		}
		d.findViewById(R.id.share_bt).performClick();
		d.pop.getContentView().findViewById(R.id.email).performClick();
		// The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does.
		Intent mail = started(d).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(title, mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void tagRelatedSourceAndChannelLinks() throws Exception {
		InfoDetail d = open("101", 0);
		waitFor(() -> d.findViewById(R.id.tag_layout).getVisibility() == View.VISIBLE);
		// The container's first child is the tag row; child 1 is the second tag.
		ViewGroup tags = (ViewGroup) ((ViewGroup) d.findViewById(R.id.related_many_tag)).getChildAt(0);
		tags.getChildAt(1).performClick();
		Intent search = started(d);
		assertEquals(InfoSearchResult.class.getName(), search.getComponent().getClassName());
		assertEquals("睡眠", search.getStringExtra("keyword"));
		((ViewGroup) d.findViewById(R.id.related_many)).getChildAt(0).performClick();
		assertEquals("102", started(d).getStringExtra("id"));
		d.sourceLayout.performClick();
		assertEquals("http://health.example/html/zixun/101.html", started(d).getStringExtra("url"));
		// The ad header opens a web page with the ad's url and title.
		d.findViewById(R.id.pic_ad_menu_header_layout).performClick();
		Intent ad = started(d);
		assertEquals("http://health.example/html/activity/6.html", ad.getStringExtra("url"));
		assertEquals("分享有礼", ad.getStringExtra("title"));
		// 没订阅过频道：订阅后“点击进入>”打开频道
		d.channelButton.performClick();
		assertEquals("频道订阅成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("点击进入>", d.channelButton.getText().toString());
		d.channelButton.performClick();
		Intent channel = started(d);
		assertEquals(InfoChannelDetail.class.getName(), channel.getComponent().getClassName());
		assertEquals("养生保健", channel.getStringExtra("channel_name"));
		assertEquals("2", channel.getStringExtra("channel_id"));
	}

	@Test
	public void speechReadsEveryPartInTurn() throws Exception {
		InfoDetail d = open("126", 1);
		d.actionButton.performClick();
		assertEquals("停止播报", d.actionButton.getText().toString());
		// The text of article 126 is split into two parts.
		assertEquals(2, d.textParts.size());
		// 替身读完一段报告 onEnd，接着读下一段，读完最后一段按钮复原
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// pageIndex ends equal to the part count.
		assertEquals(2, d.pageIndex);
		assertEquals("开始播报", d.actionButton.getText().toString());
		// 只有图片的文章没有可读的字：不开始播报
		d.infoEntity.setContent("<p><img src=\"http://image.newsapp.example/news/small/pic.jpg\"></p>");
		d.actionButton.performClick();
		assertEquals("开始播报", d.actionButton.getText().toString());
	}

	@Test
	public void channelHeaderWithSavedChannels() throws Exception {
		loggedIn("3", "laowang", "老王"); // 有频道列表时详情页把它同步给服务器：记在老王名下，不动本机的订阅
		ArrayList<HashMap<String, String>> mine = new ArrayList<>();
		// One saved channel; subscribing appends channel 2, so the list grows to two.
		mine.add(new HashMap<>(Map.of("channel_name", "头条", "channel_id", "1", "relevant_type", "0")));
		CacheHelper.saveObject(app, "user_channel.bin", mine);
		InfoDetail d = open("102", 0);
		assertEquals("2.3万订阅", text(d, R.id.channel_count));
		d.channelButton.performClick();
		assertEquals("频道订阅成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((ArrayList) CacheHelper.readObject(app, "user_channel.bin")).size());
		// 已订阅的频道：直接“点击进入>”
		InfoDetail again = open("102", 0);
		assertEquals("点击进入>", again.channelButton.getText().toString());
		again.channelButton.performClick();
		assertEquals("2", started(again).getStringExtra("channel_id"));
	}

	@Test
	public void adLinkSchemes() throws Exception {
		InfoDetail d = open("102", 1);
		// type=app: the class after class= is started, and the JSON in params becomes string
		// extras.
		d.handleNewsUrl("news://type=app?class=" + InfoChannelDetail.class.getName() + "?params={\"channel_name\":\"头条\"}");
		assertEquals("头条", started(d).getStringExtra("channel_name"));
		// type=url opens a view intent with the URL as data.
		d.handleNewsUrl("news://type=url?url=http://health.example/");
		assertEquals("http://health.example/", started(d).getDataString());
		// An adUrl set to a plain http link only gives the "no details" toast.
		d.adUrl = "http://health.example/";
		d.findViewById(R.id.pic_ad_menu_header_layout).performClick();
		assertEquals("对不起， 没有详情！", ShadowToast.getTextOfLatestToast());
	}
}
