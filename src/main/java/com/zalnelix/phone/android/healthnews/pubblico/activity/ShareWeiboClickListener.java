/*
 * Click handler that opens the share editor for Sina Weibo. It fills the editor with the content,
 * image and URL of Home's current activityEntity, then closes Home's share popup.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zalnelix.phone.android.healthnews.open.share.ShareEditActivity;

class ShareWeiboClickListener implements View.OnClickListener
{

	final Home home;

	ShareWeiboClickListener(Home home1)
	{
		home = home1;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(home.context, ShareEditActivity.class);
		// activityEntity must be set before this click, or a NullPointerException is thrown here.
		intent.putExtra("text", home.activityEntity.getContent());
		intent.putExtra("name", SinaWeibo.NAME);
		intent.putExtra("img", home.activityEntity.getImg());
		intent.putExtra("url", home.activityEntity.getUrl());
		intent.putExtra("from", "1");
		home.startActivity(intent);
        // The popup is closed only after the editor has been started.
        home.sharePopup.dismiss();
	}
}
