/*
 * Logs the user out of the user center. After closing mainMenu it stops when the network type is
 * 0. Otherwise it removes any ShareSDK account that matches the username prefix, blanks the stored
 * login preferences, starts a channel sync and finishes the screen.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelSyncer;
import com.zalnelix.phone.android.healthnews.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class UserCenterLogoutListener implements View.OnClickListener {

	final UserCenter userCenter;

	UserCenterLogoutListener(UserCenter usercenter) {
		userCenter = usercenter;
	}

	@Override
	public void onClick(View view) {
		Platform platform;
		userCenter.mainMenu.dismiss();
		Logger2.i((new StringBuilder()).append(
				NetworkChangeReceiver.getNetworkType()).append("网络信息")
				.toString());
		// With network type 0 no preference changes, so the user stays logged in and only sees a
		// toast.
		if (NetworkChangeReceiver.getNetworkType() == 0) {
			userCenter.showToast("网络异常");
			return;
		}
		// The prefixes match the ones ThirdPartyLoginTask builds, so "qq_Amy" removes the QZone
		// account; a name with none of these prefixes skips ShareSDK entirely.
		if (userCenter.uname != null) {
			if (userCenter.uname.startsWith("weibo")) {
				ShareSDK.initSDK(userCenter);
				platform = ShareSDK.getPlatform(userCenter, SinaWeibo.NAME);
				if (platform != null)
					platform.removeAccount();
			} else if (userCenter.uname.startsWith("qq")) {
				ShareSDK.initSDK(userCenter);
				platform = ShareSDK.getPlatform(userCenter, QZone.NAME);
				if (platform != null)
					platform.removeAccount();
			} else if (userCenter.uname.startsWith("txwb")) {
				ShareSDK.initSDK(userCenter);
				platform = ShareSDK.getPlatform(userCenter, TencentWeibo.NAME);

				if (platform != null) {
					platform.removeAccount();
				}
			}
		}
		PrefUtil.save((Context) userCenter, "pref_user_login_uname", (Object) "");
		PrefUtil.save((Context) userCenter, "pref_user_login_uid", (Object) "");
		PrefUtil.save((Context) userCenter, "pref_user_login_password", (Object) "");
		PrefUtil.save((Context) userCenter, "pref_user_login_nickname", (Object) "");
		PrefUtil.save((Context) userCenter, "pref_user_login_avatar_url", (Object) "");
		PrefUtil.save((Context) userCenter, "pref_user_login_signature", (Object) "");
		// Gender is reset to "m" rather than blanked, the same value login stores for gender code
		// "0".
		PrefUtil.save((Context) userCenter, "pref_user_gender", (Object) "m");
		// Runs after the login preferences have been blanked; the uid and city name come from
		// UserCenter's own getters.
		new ChannelSyncer(userCenter.context, userCenter.getUid(), userCenter.getCityName()).startSync();
		userCenter.finish();
	}
}
