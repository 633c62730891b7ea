/*
 * Click handler for the Sina Weibo option of MoreHome's share popup: it opens ShareEditActivity
 * with the promo text, the SinaWeibo platform name, an empty image, the link and a "from" extra of
 * "0", then dismisses the popup.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zalnelix.phone.android.healthnews.open.share.ShareEditActivity;

class SinaWeiboShareListener implements View.OnClickListener {
	final MoreHome moreHome;

	SinaWeiboShareListener(MoreHome moreHome) {
		this.moreHome = moreHome;
	}

	public void onClick(View v) {
		Intent intent = new Intent(moreHome.context, ShareEditActivity.class);
		intent.putExtra("text","乐享健康生活 ，健康时讯身边助手 ，我们为你提供丰富个性化的健康资讯 http://download.example/ydzx/HealthNews.apk ");
		intent.putExtra("name", SinaWeibo.NAME);
		intent.putExtra("img", "");
		intent.putExtra("url", "http://download.example/ydzx/HealthNews.apk");
		intent.putExtra("from", "0");
		moreHome.startActivity(intent);
		moreHome.sharePopup.dismiss();
	}
}
