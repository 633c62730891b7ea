/*
 * Click handler that closes the home menu popup, checking first that it exists and is showing, so
 * a tap at any other time is ignored.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

	final Home home;

	PopupDismissListener(Home home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		if (null != home.menuPopup && home.menuPopup.isShowing()) {
			home.menuPopup.dismiss();
		}
	}

}
