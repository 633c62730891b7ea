// 替身：ShareSDK 微信回调页（cn.sharesdk.wechat.utils.WechatHandlerActivity）。像真 SDK 一样在 onCreate 里
// 按微信 SDK 的 Intent 键读出微信发来的请求（3 向应用取消息，4 让应用显示消息），交给子类，然后关闭。
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		WXMediaMessage msg = new WXMediaMessage();
		if (intent.hasExtra("_wxappextendobject_extInfo")) {
			WXAppExtendObject object = new WXAppExtendObject();
			object.extInfo = intent.getStringExtra("_wxappextendobject_extInfo");
			msg.mediaObject = object;
		}
		switch (intent.getIntExtra("_wxapi_command_type", 0)) {
		case 3:
			onGetMessageFromWXReq(msg);
			break;
		case 4:
			onShowMessageFromWXReq(msg);
			break;
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
