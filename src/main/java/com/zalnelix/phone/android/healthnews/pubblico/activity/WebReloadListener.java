/*
 * Retry button for an embedded WebView. It shows the WebView again, hides the error layout and
 * reloads the current page.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

class WebReloadListener implements View.OnClickListener {
	WebReloadListener(Home.InfoPagerAdapter acti,WebView view,LinearLayout layout) {
		this.adapter = acti;
		this.webView = view;
		this.errorLayout = layout;
	}

	public void onClick(View v) {
		// A null webView skips every step, including hiding the layout. The error layout is hidden
		// before reload() so that the page area is visible while it loads.
		if(webView != null){
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			webView.reload();
		}
	}

	final Home.InfoPagerAdapter adapter;
	final WebView webView;
	final LinearLayout errorLayout;
}
