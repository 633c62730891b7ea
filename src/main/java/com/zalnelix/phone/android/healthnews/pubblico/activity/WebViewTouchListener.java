/*
 * Touch listener that never consumes events: onTouch returns false for every action, so the
 * WebView's own scrolling and clicks still work.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
	final WebActivity webActivity;

	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 4) {
		}
		return false;
	}

	WebViewTouchListener(WebActivity webactivity) {
		webActivity = webactivity;
	}
}
