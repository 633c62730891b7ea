/*
 * Opens ShareEditActivity for Sina Weibo with share extras, edits the text, and taps the header
 * send button twice: first with no network, then on WiFi. The failed attempt must toast, leave the
 * screen open and record nothing on the platform. The successful one must finish the screen and
 * send the edited text with the link appended, along with the image URL.
 */
package com.zalnelix.phone.android.healthnews.open.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareEditActivityTest extends HealthNewsTestSupport {

	/** 分享编辑页，改过的文字和图片交给新浪微博，成功后提示并关闭；断网时提示失败 */
	@Test
	public void editedTextAndImageGoToSinaWeibo() throws Exception {
		// Clearing the recorded shares first makes get(0) below this test's share.
		Platform weibo = ShareSDK.getPlatform(app, SinaWeibo.NAME);
		weibo.shares.clear();
		Intent intent = new Intent(app, ShareEditActivity.class).putExtra("text", "春季养生").putExtra("name", SinaWeibo.NAME)
				.putExtra("img", "http://image.newsapp.example/news/pic.jpg").putExtra("url", "http://health.example/a/6")
				.putExtra("from", "1");
		ShareEditActivity screen = Robolectric.buildActivity(ShareEditActivity.class, intent).setup().get();
		// The header title is taken from the platform name extra.
		assertEquals("新浪微博", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
		assertEquals("春季养生", screen.editText.getText().toString());
		screen.editText.setText("春季养生，早睡早起");

		// A network type of -1 stands for no connection for setNetwork.
		setNetwork(-1);
		screen.findViewById(R.id.header_right_layout).performClick();
		waitFor(() -> "分享失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertTrue(weibo.shares.isEmpty());

		setNetwork(android.net.ConnectivityManager.TYPE_WIFI);
		screen.findViewById(R.id.header_right_layout).performClick();
		waitFor(screen::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The sent text is the edited text, a space, 活动地址：, and then the url extra.
		assertEquals("春季养生，早睡早起 活动地址：http://health.example/a/6", weibo.shares.get(0).get("text"));
		assertEquals("http://image.newsapp.example/news/pic.jpg", weibo.shares.get(0).get("imageUrl"));
		weibo.shares.clear();
	}
}
