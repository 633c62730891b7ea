/*
 * Shares content to WeChat through ShareContent the way the share listeners set it up, then checks
 * the exact fields the ShareSDK WeChat platform recorded. It then builds WXEntryActivity with two
 * WeChat request intents (command types 4 and 3) and checks how each is handled. The platform's
 * shares list is cleared before and after so that get(0) is this share and other tests start
 * empty.
 */
package com.zalnelix.phone.android.healthnews.open.onekeyshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.pubblico.activity.Welcome;
import com.zalnelix.phone.android.healthnews.wxapi.WXEntryActivity;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareContentTest extends HealthNewsTestSupport {

	/** 像各分享监听那样设好内容分享到微信，内容到达该平台；微信发回的请求到达 WXEntryActivity */
	@Test
	public void shareReachesWechatAndWechatRepliesReachWXEntry() throws Exception {
		Platform wechat = ShareSDK.getPlatform(app, Wechat.NAME);
		wechat.shares.clear();
		ShareContent share = new ShareContent();
		share.setNotification(0x7f02008e, "健康时讯");
		share.setTitle("春季养生");
		share.setText("早睡早起");
		share.setUrl("http://health.example/a/6");
		share.setImageUrl("http://image.newsapp.example/news/pic.jpg");
		share.setPlatform(Wechat.NAME);
		share.setSilent(false);
		share.show(app);
		// The share completes asynchronously, so the test waits for the success toast before
		// reading what the platform received.
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		HashMap<String, Object> sent = wechat.shares.get(0);
		// The notifyIcon entry is 2130837646, the decimal form of the 0x7f02008e icon id passed to
		// setNotification.
		assertEquals("春季养生|早睡早起|http://health.example/a/6|http://image.newsapp.example/news/pic.jpg|2130837646",
				sent.get("title") + "|" + sent.get("text") + "|" + sent.get("url") + "|" + sent.get("imageUrl") + "|" + sent.get("notifyIcon"));
		wechat.shares.clear();

		Intent show = new Intent(app, WXEntryActivity.class).putExtra("_wxapi_command_type", 4)
				.putExtra("_wxappextendobject_extInfo", "打开文章 6");
		// A type-4 request carrying extInfo makes the activity toast that text and finish during
		// create.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, show).create().get().isFinishing());
		assertEquals("打开文章 6", ShadowToast.getTextOfLatestToast());
		Intent get = new Intent(app, WXEntryActivity.class).putExtra("_wxapi_command_type", 3);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, get).create().get();
		// A type-3 request makes the activity start Welcome.
		assertEquals(Welcome.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
	}
}
