/*
 * Handles a click on WebActivity's SMS share button. It sends only the entity's content text, with
 * an empty comment and the app logo, to the short-message platform in a non-editable share view.
 * It then closes the share popup.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import cn.sharesdk.system.text.ShortMessage;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;

class ShortMessageShareClickListener implements View.OnClickListener {
	final WebActivity webActivity;

	public void onClick(View view) {
		ShareContent sharecontent = new ShareContent();
		sharecontent.setLogo(R.drawable.ic_launcher, "\u5065\u5EB7\u65F6\u8BAF");
		sharecontent.setComment("");
		sharecontent.setText(webActivity.activityEntity.getContent());
		sharecontent.setPlatform(ShortMessage.NAME);
		sharecontent.setEditable(false);
		sharecontent.show(webActivity.context);
		webActivity.shareWindow.dismiss();
	}

	ShortMessageShareClickListener(WebActivity webactivity) {
		super();
		webActivity = webactivity;
	}
}
