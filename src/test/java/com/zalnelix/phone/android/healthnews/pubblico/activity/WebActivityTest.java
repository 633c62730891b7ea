/*
 * Robolectric tests for WebActivity, the in-app browser started with a url, a title and an
 * optional activity extra. open() builds it the way other screens start it. Each test then drives
 * its WebView through the shadow's WebViewClient, WebChromeClient and DownloadListener and clicks
 * toolbar and popup buttons. With a null activity the activity menu is hidden; with one set,
 * sharing works once the page has finished loading.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 应用内浏览器 */
public class WebActivityTest extends HealthNewsTestSupport {
	/**
	 * The article page used as the starting URL in every test.
	 */
	static final String PAGE = "http://health.example/html/zixun/101.html";

	/** 如首页网页频道、推送、路由那样打开（activity 可为 null） */
	static WebActivity open(String activity) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", PAGE)
				.putExtra("title", "春季养生").putExtra("activity", activity);
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	static void click(View parent, int id) {
		parent.findViewById(id).performClick();
	}

	@Test
	public void toolbarNavigatesAndMoreOpensOrCopiesTheUrl() {
		WebActivity web = open(null);
		assertEquals("春季养生", ((TextView) web.findViewById(R.id.header_title)).getText().toString());
		// The activity loads the url extra into its WebView when it starts.
		assertEquals(PAGE, shadowOf(web.webView).getLastLoadedUrl());
		assertEquals(View.GONE, web.findViewById(R.id.web_menu_activity).getVisibility());
		// Back and forward need history on both sides; web_menu_1 and web_menu_2 each call their
		// WebView method once.
		shadowOf(web.webView).pushEntryToHistory(PAGE);
		shadowOf(web.webView).pushEntryToHistory("http://health.example/html/zixun/102.html");
		web.findViewById(R.id.web_menu_1).performClick();
		web.findViewById(R.id.web_menu_2).performClick();
		assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
		assertEquals(1, shadowOf(web.webView).getGoForwardInvocations());

		// An error shows loadingLayout; web_menu_3 hides it and reloads.
		shadowOf(web.webView).getWebViewClient().onReceivedError(web.webView, -2, "net::ERR_FAILED", PAGE);
		assertEquals(View.VISIBLE, web.loadingLayout.getVisibility());
		web.findViewById(R.id.web_menu_3).performClick();
		assertEquals(View.GONE, web.loadingLayout.getVisibility());
		assertEquals(1, shadowOf(web.webView).getReloadInvocations());

		// web_menu_4 opens the more popup. Open-in-browser fires ACTION_VIEW for the current URL
		// and closes the popup; copy-url puts the URL on the clipboard and shows a toast.
		web.findViewById(R.id.web_menu_4).performClick();
		click(web.morePopupWindow.getContentView(), R.id.pop_menu_open_in_browser);
		Intent browser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(PAGE, browser.getDataString());
		assertFalse(web.morePopupWindow.isShowing());
		web.findViewById(R.id.web_menu_4).performClick();
		click(web.morePopupWindow.getContentView(), R.id.pop_menu_copy_url);
		assertEquals("网址已经复制到粘贴板上了", ShadowToast.getTextOfLatestToast());
		assertEquals(PAGE, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void mailTelGeoLinksGoOutOthersStayAndDownloadsGoToTheBrowser() {
		WebActivity web = open(null);
		WebViewClient client = shadowOf(web.webView).getWebViewClient();
		// Each of these schemes is handled outside the page: shouldOverrideUrlLoading returns true
		// and an activity is started with the link as its data.
		for (String link : new String[] {"mailto:help@example.com", "tel:02112345678", "geo:31.2,121.4"}) {
			assertTrue(client.shouldOverrideUrlLoading(web.webView, link));
			assertEquals(link, shadowOf(web).getNextStartedActivity().getDataString());
		}
		// An http link stays inside: the same WebView loads it and nothing is started.
		client.shouldOverrideUrlLoading(web.webView, "http://health.example/html/zixun/102.html");
		assertEquals("http://health.example/html/zixun/102.html", shadowOf(web.webView).getLastLoadedUrl());
		assertNull(shadowOf(web).getNextStartedActivity());
		// A download, here an APK, is handed to an ACTION_VIEW intent on its URL.
		shadowOf(web.webView).getDownloadListener().onDownloadStart("http://health.example/app.apk", "", "", "application/vnd.android.package-archive", 1);
		Intent download = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://health.example/app.apk", download.getDataString());
	}

	@Test
	public void activityPageSharesTheServersContent() throws Exception {
		WebActivity web = open("6");
		// A non-null activity extra shows the activity menu.
		assertEquals(View.VISIBLE, web.findViewById(R.id.web_menu_activity).getVisibility());
		// Before progress reaches 100 the share button only shows a toast; at 100 the activity
		// fetches activityEntity, and only then does the share window open.
		web.findViewById(R.id.web_menu_6).performClick();
		assertEquals("等待数据加载完毕", ShadowToast.getTextOfLatestToast());
		shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 100);
		waitFor(() -> web.activityEntity != null);
		web.findViewById(R.id.web_menu_6).performClick();
		assertTrue(web.shareWindow.isShowing());
		Platform wechat = ShareSDK.getPlatform(web, Wechat.NAME);
		// The shares the platform recorded before the click are counted, so the new one is found
		// by index; removing it leaves the list as the test found it.
		int shared = wechat.shares.size();
		click(web.shareWindow.getContentView(), R.id.btnWeixin);
		// The shared text comes from the activity data the server sent.
		assertEquals("分享健康时讯给好友，赢取体检卡", wechat.shares.remove(shared).get("text"));
	}
}
