/*
 * Fetches an ActivityEntity for the id given as the first execute argument. On the main thread it
 * closes the loading dialog if it is showing. It then stores the result in home.activityEntity, or
 * shows a network error toast when the fetch returned null.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.entity.ActivityEntity;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ActivityRequest;

class ShareActivityLoadTask extends
AsyncTask<String, Integer, ActivityEntity> {
	final Home home;

	ShareActivityLoadTask(final Home act) {
		this.home = act;
	}

	protected void applyShareActivity(ActivityEntity entity) {
		if (home.loadingDialog != null && home.loadingDialog.isShowing()) {
			home.loadingDialog.dismiss();
		}
		// A null result leaves any earlier activityEntity in place.
		if (entity != null) {
			home.activityEntity = entity;
		} else {
			home.showToast("网络异常，获取分享内容失败");
		}
		super.onPostExecute(entity);
	}

	@Override
	protected ActivityEntity doInBackground(String... params) {
		return loadShareActivity(params);
	}

	protected ActivityEntity loadShareActivity(String... params) {
		// Only params[0] is read, so execute needs at least one argument.
		return ActivityRequest.fetchActivity(params[0]);
	}

	protected void onPostExecute(ActivityEntity entity) {
		applyShareActivity(entity);
	}
}
