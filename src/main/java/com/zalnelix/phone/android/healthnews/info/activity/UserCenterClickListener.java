/*
 * Finishes the detail screen with RESULT_OK and an intent naming UserCenter as the result data.
 * The intent is handed back to the caller and is not started here.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnelix.phone.android.healthnews.user.activity.UserCenter;

// 监听器类
class UserCenterClickListener implements View.OnClickListener {
	
	final InfoDetail detail;
	
	UserCenterClickListener(InfoDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(detail.context, UserCenter.class);
		detail.setResult(Activity.RESULT_OK, intent);
		
		detail.finish();
    }
	
}
