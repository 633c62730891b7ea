/*
 * Back button for an embedded WebView. It goes back one page only when the WebView exists and has
 * history to return to; otherwise the click does nothing.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;
import android.webkit.WebView;

class WebBackListener implements View.OnClickListener {
	WebBackListener(Home.InfoPagerAdapter acti,WebView view) {
		this.adapter = acti;
		this.webView = view;
	}

	public void onClick(View v) {
		if(webView != null && webView.canGoBack()){
			webView.goBack();
		}
	}

	final Home.InfoPagerAdapter adapter;
	final WebView webView;
}
