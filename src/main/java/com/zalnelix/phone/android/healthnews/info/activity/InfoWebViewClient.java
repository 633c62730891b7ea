/*
 * Handles link clicks and page completion in the article web view. Links starting with http: open
 * the gallery for .jpg or .png targets and the in-app web screen for anything else; other URLs
 * load in place. After each page finishes, a script recolors span text to match the night-mode
 * preference, and a task loads the images the body parser found.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnelix.phone.android.healthnews.pubblico.activity.WebActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯 WebViewClient
 */
class InfoWebViewClient extends WebViewClient {

    final InfoDetail infoDetail;
	InfoWebViewClient(InfoDetail thisInfoDetail) {
        this.infoDetail = thisInfoDetail;
    }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		if (url.startsWith("http:")) {
			if (url.endsWith(".jpg") || url.endsWith(".png")) {
				Intent intent = new Intent(infoDetail.context, InfoGallery.class);
				// Every "small" in the URL becomes "big", so .../small/a.jpg opens as
				// .../big/a.jpg, and the article's full image list is sent along with it.
				intent.putExtra("url", url.replace("small", "big"));
				intent.putExtra("imgs", (Serializable) infoDetail.contentImages);
				infoDetail.startActivity(intent);
			} else {
				Intent intent = new Intent(infoDetail.context, WebActivity.class);
				intent.putExtra("url", url);
				infoDetail.startActivity(intent);
			}
		} else {
			view.loadUrl(url);
		}

		// Returning true tells the WebView the URL was handled here, which also covers the manual
		// loadUrl in the else branch.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		

		//去黑掉
		if("1".equals(PrefUtil.getString(infoDetail.context, "pref_night_mode", "0"))) {
			String teh = "javascript:(function(){var myParagragh  = document.getElementsByTagName(\"span\");for(var i = 0; i < myParagragh.length; i++){if(myParagragh[i].style.color == \"\"||myParagragh[i].style.color == \"black\"||myParagragh[i].style.color == \"#000000\"){myParagragh[i].style.color=\"#7a7a7a\";} } })()";
			infoDetail.mWebView.loadUrl(teh);
		} else {

			// Day mode reverses the night-mode script: spans whose color is exactly rgb(122, 122,
			// 122), the gray set above, turn back to black.
			String teh = "javascript:(function(){var myParagragh  = document.getElementsByTagName(\"span\");for(var i = 0; i < myParagragh.length; i++){if(myParagragh[i].style.color == \"rgb(122, 122, 122)\"){myParagragh[i].style.color=\"black\";} } })()";
			infoDetail.mWebView.loadUrl(teh);
		}

		ContentImageLoadTask imageLoadTask = new ContentImageLoadTask(infoDetail);
		List imageUrls = infoDetail.mBodyHtmlParser.getImages();
		String[] urlArray = new String[imageUrls.size() + 1];
		imageUrls.toArray(urlArray);
		imageLoadTask.execute(urlArray);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}
}
