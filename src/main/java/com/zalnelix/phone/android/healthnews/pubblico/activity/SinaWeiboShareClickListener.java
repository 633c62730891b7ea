/*
 * Opens ShareEditActivity to share the fetched content to Sina Weibo, passing text, image and URL
 * from WebActivity's activityEntity plus the ShareSDK platform name, then closes shareWindow.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zalnelix.phone.android.healthnews.open.share.ShareEditActivity;

class SinaWeiboShareClickListener implements View.OnClickListener {
	final WebActivity webActivity;

	public void onClick(View view) {
		Intent intent = new Intent(webActivity.context, ShareEditActivity.class);
		// Needs activityEntity to be non-null, as set by a successful ActivityFetchTask, or this
		// throws NullPointerException.
		intent.putExtra("text", webActivity.activityEntity.getContent());
		intent.putExtra("name", SinaWeibo.NAME);
		intent.putExtra("img", webActivity.activityEntity.getImg());
		intent.putExtra("url", webActivity.activityEntity.getUrl());
		// Passed as the string "1", not an int, so the receiver must read it with getStringExtra.
		intent.putExtra("from", "1");
		webActivity.startActivity(intent);
		webActivity.shareWindow.dismiss();
	}

	SinaWeiboShareClickListener(WebActivity webactivity) {
		super();
		webActivity = webactivity;
	}
}
