/*
 * Forward button for an embedded WebView. It moves forward one page only when the WebView exists
 * and has a forward entry; otherwise the click does nothing.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;
import android.webkit.WebView;

class WebForwardListener implements View.OnClickListener {
	WebForwardListener(Home.InfoPagerAdapter acti,WebView view) {
		this.adapter = acti;
		this.webView = view;
	}

	public void onClick(View v) {
		if(webView != null && webView.canGoForward()){
			webView.goForward();
		}
	}

	final Home.InfoPagerAdapter adapter;
	final WebView webView;
}
