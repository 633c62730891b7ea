/*
 * Calls showDeleteCommentDialog on the user center, then dismisses photoPopup, which must exist at
 * that point.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class UserCenterRefreshDismissListener implements View.OnClickListener {

	final UserCenter userCenter;

	UserCenterRefreshDismissListener(UserCenter usercenter) {
		userCenter = usercenter;
	}

	@Override
	public void onClick(View view) {
		userCenter.showDeleteCommentDialog();
		userCenter.photoPopup.dismiss();
	}
}
