/*
 * Routes link clicks and load errors for WebActivity's WebView.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebLinkClient extends WebViewClient {
	final WebActivity webActivity;

	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		// mailto, geo and tel links go to another app through a VIEW intent, and a missing handler
		// is silently ignored. Every other URL loads in this same WebView. Returning true in both
		// cases stops the WebView's own handling.
		if (s.startsWith("mailto:") || s.startsWith("geo:") || s.startsWith("tel:")) {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
			try {
				webActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		} else {
			webview.loadUrl(s);
		}
		return true;
	}

	/**
	 * After a load error the page is stopped and cleared, and the WebView is hidden so the
	 * activity's loading layout shows instead.
	 */
	public void onReceivedError(WebView webview, int i, String s, String s1) {
		webview.stopLoading();
		webview.clearView();
		webActivity.webView.setVisibility(View.GONE);
		webActivity.loadingLayout.setVisibility(View.VISIBLE);
	}

	WebLinkClient(WebActivity webactivity) {
		super();
		webActivity = webactivity;
	}
}
