/*
 * Touch listener for MoreHome that always returns false, so a touch is never consumed here and
 * reaches the view's normal handling.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.MotionEvent;
import android.view.View;

class MoreHomeTouchListener implements View.OnTouchListener {
	final MoreHome moreHome;

	MoreHomeTouchListener(MoreHome moreHome) {
		this.moreHome = moreHome;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
		}
		return false;
	}
}
