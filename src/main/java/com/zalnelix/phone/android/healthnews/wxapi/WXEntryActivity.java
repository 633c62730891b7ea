/*
 * Receives requests that WeChat forwards through the ShareSDK handler activity. A get-message
 * request relaunches this app through its own launcher intent, and a show-message request toasts
 * the extension info carried by an app-extend message.
 */
package com.zalnelix.phone.android.healthnews.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	/** 处理微信发出的向第三方应用请求app message */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// 启动本应用
		Intent iLaunchMyself = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	/** 处理微信向第三方应用发起的消息 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// The null and type checks skip any message that is not an app-extend object.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			Toast.makeText(this, ((WXAppExtendObject) msg.mediaObject).extInfo,
					Toast.LENGTH_SHORT).show();
		}

	}

}
