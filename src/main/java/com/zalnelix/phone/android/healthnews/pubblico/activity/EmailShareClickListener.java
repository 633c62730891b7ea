/*
 * Sends the fetched share content by email: builds a SENDTO intent whose subject and body come
 * from WebActivity's activityEntity, shows a chooser, then closes shareWindow.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EmailShareClickListener implements View.OnClickListener {
	final WebActivity webActivity;

	public void onClick(View view) {
		// A bare mailto: URI with SENDTO limits the chooser to email apps and leaves the recipient
		// empty.
		Uri uri = Uri.parse("mailto:");
		Intent intent = new Intent("android.intent.action.SENDTO", uri);
		// Requires activityEntity to be set, which ActivityFetchTask does only on a successful
		// fetch; while it is null this throws NullPointerException.
		intent.putExtra("android.intent.extra.SUBJECT", webActivity.activityEntity.getTitle());
		intent.putExtra("android.intent.extra.TEXT", webActivity.activityEntity.getContent());
		webActivity.startActivity(Intent.createChooser(intent, "\u8BF7\u9009\u62E9\u90AE\u4EF6\u7C7B\u5E94\u7528"));
		webActivity.shareWindow.dismiss();
	}

	EmailShareClickListener(WebActivity webactivity) {
		super();
		webActivity = webactivity;
	}
}
