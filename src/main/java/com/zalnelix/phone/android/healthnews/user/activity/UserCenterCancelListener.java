/*
 * Dismisses the user center's photoPopup when tapped; the popup must already exist when this
 * listener fires.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class UserCenterCancelListener implements View.OnClickListener {

	final UserCenter userCenter;

	UserCenterCancelListener(UserCenter usercenter) {
		userCenter = usercenter;
	}

	@Override
	public void onClick(View view) {
		userCenter.photoPopup.dismiss();
	}
}
