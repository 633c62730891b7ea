/*
 * Closes the user center's mainMenu first and then starts UserChangePassword. The user center
 * itself is not finished, so it stays underneath.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Intent;
import android.view.View;

class UserCenterChangePasswordListener implements View.OnClickListener {

	final UserCenter userCenter;

	UserCenterChangePasswordListener(UserCenter usercenter) {
		userCenter = usercenter;
	}

	@Override
	public void onClick(View view) {
		userCenter.mainMenu.dismiss();
		Intent intent = new Intent(userCenter, UserChangePassword.class);
		userCenter.startActivity(intent);
	}
}
