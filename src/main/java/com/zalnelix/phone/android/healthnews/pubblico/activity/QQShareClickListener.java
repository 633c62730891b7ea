/*
 * Handles a click on WebActivity's QQ share button. It builds a ShareContent from the activity's
 * current entity: title, content, image, and the URL as title link. It adds the app logo, shows
 * the share non-editable for the QQ platform, then closes the share popup window.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import cn.sharesdk.tencent.qq.QQ;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;

class QQShareClickListener implements View.OnClickListener {

	final WebActivity webActivity;

	public void onClick(View view) {
		ShareContent sharecontent = new ShareContent();
		sharecontent.setLogo(R.drawable.ic_launcher, "\u5065\u5EB7\u65F6\u8BAF");
		sharecontent.setTitle(webActivity.activityEntity.getTitle());
		sharecontent.setText(webActivity.activityEntity.getContent());
		sharecontent.setImageUrl(webActivity.activityEntity.getImg());
		sharecontent.setTitleUrl(webActivity.activityEntity.getUrl());
		sharecontent.setPlatform(QQ.NAME);
		sharecontent.setEditable(false);
		sharecontent.show(webActivity.context);
		webActivity.shareWindow.dismiss();
	}

	QQShareClickListener(WebActivity webactivity) {
		super();
		webActivity = webactivity;
	}
}
