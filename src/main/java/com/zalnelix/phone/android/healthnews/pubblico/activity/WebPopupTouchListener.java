/*
 * Touch listener that never consumes events: onTouch returns false for every action, so the view's
 * own touch handling still runs.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.MotionEvent;
import android.view.View;

class WebPopupTouchListener implements View.OnTouchListener {
	final WebActivity webActivity;

	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 4) {
		}
		return false;
	}

	WebPopupTouchListener(WebActivity webactivity) {
		webActivity = webactivity;

	}
}
