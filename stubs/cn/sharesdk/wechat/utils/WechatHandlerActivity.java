// 替身：ShareSDK 微信回调页（cn.sharesdk.wechat.utils.WechatHandlerActivity）。这里没有微信，不会有消息送来。
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
