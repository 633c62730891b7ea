/*
 * Handles a click on WebActivity's WeChat share button. It sends the entity's title, content, URL
 * and image, with the app logo, to the WeChat friends platform as a non-editable share. It then
 * dismisses the activity's share popup window.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;

class WechatShareClickListener implements View.OnClickListener {

	final WebActivity webActivity;

	public void onClick(View view) {
		ShareContent sharecontent = new ShareContent();
		sharecontent.setLogo(R.drawable.ic_launcher, "\u5065\u5EB7\u65F6\u8BAF");
		sharecontent.setTitle(webActivity.activityEntity.getTitle());
		sharecontent.setText(webActivity.activityEntity.getContent());
		sharecontent.setUrl(webActivity.activityEntity.getUrl());
		sharecontent.setImageUrl(webActivity.activityEntity.getImg());
		sharecontent.setPlatform(Wechat.NAME);
		sharecontent.setEditable(false);
		sharecontent.show(webActivity.context);
		webActivity.shareWindow.dismiss();
	}

	WechatShareClickListener(WebActivity webactivity) {
		super();
		webActivity = webactivity;
	}
}
