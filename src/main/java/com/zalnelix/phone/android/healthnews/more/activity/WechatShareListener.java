/*
 * Click handler for the WeChat option of MoreHome's share popup: it fills a ShareContent with a
 * notification icon and label, a title, the promo text, the link and the Wechat platform name,
 * shows it with silent set to false, then dismisses the popup.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;

class WechatShareListener implements View.OnClickListener {
	final MoreHome moreHome;

	WechatShareListener(MoreHome moreHome) {
		this.moreHome = moreHome;
	}

	public void onClick(View v) {
		// 初始化要分享的信息
		ShareContent sc = new ShareContent();
		sc.setNotification(R.drawable.share_icon_default, "健康时讯");
		sc.setTitle("【分享自健康时讯】");
		sc.setText("乐享健康生活 ，健康时讯身边助手 ，我们为你提供丰富个性化的健康资讯 http://download.example/ydzx/HealthNews.apk ");
		sc.setUrl("http://download.example/ydzx/HealthNews.apk");
		sc.setPlatform(Wechat.NAME);
		sc.setSilent(false);
		sc.show(moreHome.context);
		moreHome.sharePopup.dismiss();
	}
}
