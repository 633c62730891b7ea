/*
 * Closes mainMenu and opens UserInfo with "from" set to "3", expecting a result. UserCenter
 * receives that result through onActivityResult with request code 100.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Intent;
import android.view.View;

class UserCenterOpenInfoListener implements View.OnClickListener {

	final UserCenter userCenter;

	UserCenterOpenInfoListener(UserCenter usercenter) {
		userCenter = usercenter;
	}

	@Override
	public void onClick(View view) {
		userCenter.mainMenu.dismiss();
		Intent intent = new Intent(userCenter, UserInfo.class);
		intent.putExtra("from", "3");
		userCenter.startActivityForResult(intent, 100);
	}
}
