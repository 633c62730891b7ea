/*
 * When its view is tapped, opens the first downloaded link, index 0 of the shared array, through
 * the registration screen. It then writes that same URL to the log after the open call returns.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;

class PharmacyLinkClickListener implements View.OnClickListener {

	final DownloadLinksTask task;
	final String downloadLinks[];

	@Override
	public void onClick(View view) {
		task.userRegister.openUrl(downloadLinks[0]);
		Logger2.i((new StringBuilder()).append("药店：")
				.append(downloadLinks[0]).toString());
	}

	PharmacyLinkClickListener(DownloadLinksTask downloadLinksTask, String as[]) {
		task = downloadLinksTask;
		downloadLinks = as;
	}
}
