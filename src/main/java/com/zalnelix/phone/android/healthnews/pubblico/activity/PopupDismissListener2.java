/*
 * Runs when a WebActivity popup closes and sets the activity window's alpha back to 1.0, removing
 * any dimming; the changed attributes must be set on the window again to take effect.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
	final WebActivity webActivity;

	public void onDismiss() {
		WindowManager.LayoutParams layoutparams = webActivity.getWindow().getAttributes();
		layoutparams.alpha = 1.0F;
		webActivity.getWindow().setAttributes(layoutparams);
	}

	PopupDismissListener2(WebActivity webactivity) {
		super();
		webActivity = webactivity;
	}
}
