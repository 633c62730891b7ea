/*
 * Routes link clicks and load failures for a channel's WebView in Home: each clicked URL opens in
 * a new WebActivity with a title rather than loading in place, and a load error swaps the WebView
 * for the page's load-failed layout.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.entity.ChannelEntity;

class ChannelWebViewClient extends WebViewClient{
	final Home home;
	private ChannelEntity channel;
	
	public ChannelWebViewClient(Home home,ChannelEntity channel) {
		super();
		this.home = home;
		this.channel = channel;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// One named channel gets a fixed title and an extra "activity" value of "6"; every other
		// channel uses its own name as the title.
		if(channel.getName().equals("华氏药房")){
			Intent intent = new Intent(home.context, WebActivity.class);
	        intent.putExtra("url", url);
	        intent.putExtra("title", "华氏药房");
	        intent.putExtra("activity", "6");
	        home.startActivity(intent);
		}else{
	        Intent intent = new Intent(home.context, WebActivity.class);
	        intent.putExtra("url", url);
	        intent.putExtra("title", channel.getName());
	        home.startActivity(intent);
		}
        // Returning true stops this WebView from loading the URL itself.
        return true;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		view.stopLoading();
		view.clearView();
		View page = (View) view.getParent();
		WebView webView = (WebView) page.findViewById(R.id.wv_news_web);
		LinearLayout errorLayout = (LinearLayout) page.findViewById(R.id.load_failed);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
}
