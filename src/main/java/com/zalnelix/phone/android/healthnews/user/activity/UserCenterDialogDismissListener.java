/*
 * Dismisses photoPopup when tapped, but only if it exists and is showing, so a tap with no popup
 * open does nothing.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class UserCenterDialogDismissListener implements View.OnClickListener {

	final UserCenter userCenter;

	UserCenterDialogDismissListener(UserCenter usercenter) {
		userCenter = usercenter;
	}

	@Override
	public void onClick(View view) {
		if (userCenter.photoPopup != null && userCenter.photoPopup.isShowing())
			userCenter.photoPopup.dismiss();
	}
}
