/*
 * Dismisses otherPopup when tapped, but only if it exists and is showing; otherwise the tap has no
 * effect.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class UserCenterDismissBListener implements View.OnClickListener {

	final UserCenter userCenter;

	UserCenterDismissBListener(UserCenter usercenter) {
		userCenter = usercenter;
	}

	@Override
	public void onClick(View view) {
		if (userCenter.otherPopup != null && userCenter.otherPopup.isShowing())
			userCenter.otherPopup.dismiss();
	}
}
