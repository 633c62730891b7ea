/*
 * Click handler for the email option of MoreHome's share popup: it opens a chooser of email apps
 * with the subject and body already filled in, then dismisses the popup.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EmailShareListener implements View.OnClickListener {
	final MoreHome moreHome;

	EmailShareListener(MoreHome moreHome) {
		this.moreHome = moreHome;
	}

	public void onClick(View v) {
		// 调用系统发邮件
		Uri emailUri = Uri.parse("mailto:");
		// SENDTO with a bare mailto: URI matches only apps that handle mail.
		Intent sntIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
		sntIntent.putExtra(Intent.EXTRA_SUBJECT, "【分享自健康时讯】");
		sntIntent.putExtra(Intent.EXTRA_TEXT,"乐享健康生活 ，健康时讯身边助手 ，我们为你提供丰富个性化的健康资讯 http://download.example/ydzx/HealthNews.apk ");
		moreHome.startActivity(Intent.createChooser(sntIntent, "请选择邮件类应用"));
		moreHome.sharePopup.dismiss();
	}
}
