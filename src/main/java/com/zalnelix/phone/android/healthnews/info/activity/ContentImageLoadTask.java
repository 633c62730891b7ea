/*
 * Background task that downloads article images into a pics folder on external storage, then has
 * the article WebView copy each img tag's src_link attribute into its src.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.AsyncTask;
import android.os.Environment;

import com.zalnelix.phone.android.healthnews.pubblico.common.ReadModeHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * 正文图片下载 Task：图片存到 pics 目录后，正文的图片换成本地文件（src_link）
 */
class ContentImageLoadTask extends AsyncTask<String, Void, Void> {

	final InfoDetail infoDetail;

	ContentImageLoadTask(InfoDetail infoDetail) {
		this.infoDetail = infoDetail;
	}

	@Override
	protected Void doInBackground(String... urls) {
		// When image loading is not allowed nothing is downloaded, but onPostExecute still runs
		// the script.
		if (!ReadModeHelper.isImageLoadAllowed(infoDetail.context, true)) return null;
		File dir = new File(Environment.getExternalStorageDirectory(), ".bbdtek/healthnews/pics");
		dir.mkdirs();
		for (String url : urls) {
			// A null entry ends the loop, so later URLs are skipped.
			if (url == null) break;
			// Named by the URL's last path segment, so an existing file of that name is reused
			// instead of downloaded.
			File file = new File(dir, new File(url).getName());
			try {
				if (!file.exists()) StreamUtils.copy(new URL(url).openStream(), new FileOutputStream(file));
			} catch (IOException e) {
				// Removes a partly written file so a later run tries that image again.
				file.delete();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the main thread after doInBackground returns.
		infoDetail.mWebView.loadUrl("javascript:(function(){var objs=document.getElementsByTagName(\"img\");"
				+ "for(var i=0;i<objs.length;i++){objs[i].setAttribute(\"src\",objs[i].getAttribute(\"src_link\"));}})()");
	}
}
