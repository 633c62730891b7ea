/*
 * Download listener that forwards a download URL as an ACTION_VIEW intent, started from either the
 * pager adapter's activity or the web screen.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

// 网页中的下载链接交给浏览器处理
class WebDownloadListener implements DownloadListener {
	final Activity activity;

	WebDownloadListener(Home.InfoPagerAdapter adapter) {
		activity = adapter.activity;
	}

	WebDownloadListener(WebActivity webActivity) {
		activity = webActivity;
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// User agent, content disposition, type and length are unused; only the URL is passed on.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
