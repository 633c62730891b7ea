/*
 * On click, passes the second entry of the download-link array to the register screen's openUrl,
 * reached through the owning task.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class SecondLinkClickListener implements View.OnClickListener {

	final DownloadLinksTask task;
	final String downloadLinks[];

	@Override
	public void onClick(View view) {
		// Index 1 needs at least two links.
		task.userRegister.openUrl(downloadLinks[1]);
	}

	SecondLinkClickListener(DownloadLinksTask downloadLinksTask, String as[]) {
		task = downloadLinksTask;
		downloadLinks = as;
	}
}
