/*
 * When its view is tapped, opens the fourth downloaded link, index 3 of the array shared by the
 * link listeners, through the registration screen.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class FourthLinkClickListener implements View.OnClickListener {

	final DownloadLinksTask task;
	final String downloadLinks[];

	@Override
	public void onClick(View view) {
		task.userRegister.openUrl(downloadLinks[3]);
	}

	FourthLinkClickListener(DownloadLinksTask downloadLinksTask, String as[]) {
		task = downloadLinksTask;
		downloadLinks = as;
	}
}
