/*
 * Handles a click on WebActivity's QZone share button. It fills a ShareContent with the entity's
 * title, content and image, a fixed site label, and the entity URL as both title link and site
 * link. It then shows the share for the QZone platform and closes the popup.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import cn.sharesdk.tencent.qzone.QZone;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;

class QZoneShareClickListener implements View.OnClickListener {
	final WebActivity webActivity;

	public void onClick(View view) {
		ShareContent sharecontent = new ShareContent();
		sharecontent.setLogo(R.drawable.ic_launcher, "\u5065\u5EB7\u65F6\u8BAF");
		sharecontent.setTitle(webActivity.activityEntity.getTitle());
		sharecontent.setSite("site");
		sharecontent.setText(webActivity.activityEntity.getContent());
		sharecontent.setTitleUrl(webActivity.activityEntity.getUrl());
		sharecontent.setSiteUrl(webActivity.activityEntity.getUrl());
		sharecontent.setImageUrl(webActivity.activityEntity.getImg());
		sharecontent.setPlatform(QZone.NAME);
		// Unlike the QQ and WeChat handlers in this package, this one lets the user edit the text
		// before posting.
		sharecontent.setEditable(true);
		sharecontent.show(webActivity.context);
		webActivity.shareWindow.dismiss();
	}

	QZoneShareClickListener(WebActivity webactivity) {
		super();
		webActivity = webactivity;
	}
}
