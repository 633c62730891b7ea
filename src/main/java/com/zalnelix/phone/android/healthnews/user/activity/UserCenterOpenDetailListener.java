/*
 * Opens InfoDetail for the user center's current item, passing infoId as "id", infoType as "type"
 * and pendingKey as "title". photoPopup is dismissed after the activity start is requested.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Intent;
import android.view.View;

import com.zalnelix.phone.android.healthnews.info.activity.InfoDetail;

class UserCenterOpenDetailListener implements View.OnClickListener {

	final UserCenter userCenter;

	UserCenterOpenDetailListener(UserCenter usercenter) {
		userCenter = usercenter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(userCenter.context, InfoDetail.class);
		intent.putExtra("id", userCenter.infoId);
		intent.putExtra("type", userCenter.infoType);
		intent.putExtra("title", userCenter.pendingKey);
		userCenter.startActivity(intent);
		userCenter.photoPopup.dismiss();
	}
}
