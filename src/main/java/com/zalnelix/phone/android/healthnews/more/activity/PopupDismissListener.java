/*
 * Popup dismiss listener that sets MoreHome's window alpha back to 1, fully opaque, each time the
 * popup closes.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final MoreHome moreHome;

	PopupDismissListener(MoreHome moreHome) {
		this.moreHome = moreHome;
	}

	public void onDismiss() {
		WindowManager.LayoutParams wlParams = moreHome.getWindow()
				.getAttributes();
		wlParams.alpha = 1f;
		// The fetched attributes take effect only once they are set back on the window.
		moreHome.getWindow().setAttributes(wlParams);
	}
}
