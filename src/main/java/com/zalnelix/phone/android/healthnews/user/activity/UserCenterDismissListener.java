/*
 * Dismisses mainMenu when tapped, but only if it exists and is showing; otherwise the tap has no
 * effect.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class UserCenterDismissListener implements View.OnClickListener {

	final UserCenter userCenter;

	UserCenterDismissListener(UserCenter usercenter) {
		userCenter = usercenter;
	}

	@Override
	public void onClick(View view) {
		if (userCenter.mainMenu != null && userCenter.mainMenu.isShowing())
			userCenter.mainMenu.dismiss();
	}
}
