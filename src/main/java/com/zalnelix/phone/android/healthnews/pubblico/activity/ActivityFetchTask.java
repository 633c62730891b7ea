/*
 * Loads share content for the web page off the main thread and hands it to the WebActivity that
 * started it. onPostExecute runs on the UI thread, closes the progress dialog, then either stores
 * the result in activityEntity or shows an error toast.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.entity.ActivityEntity;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ActivityRequest;

class ActivityFetchTask extends AsyncTask<String, Integer, ActivityEntity> {
	final WebActivity webActivity;

	protected ActivityEntity doInBackground(String... as) {
		// Only the first argument is read, so execute must be given at least one string.
		return ActivityRequest.fetchActivity(as[0]);
	}

	protected void onPostExecute(ActivityEntity activityentity) {
		if (webActivity.progressDialog != null && webActivity.progressDialog.isShowing())
			webActivity.progressDialog.dismiss();
		// On null, any earlier activityEntity is kept as it was.
		if (activityentity != null)
			webActivity.activityEntity = activityentity;
		else
			webActivity.showToast("\u7F51\u7EDC\u5F02\u5E38\uFF0C\u83B7\u53D6\u5206\u4EAB\u5185\u5BB9\u5931\u8D25");
		super.onPostExecute(activityentity);
	}

	ActivityFetchTask(WebActivity webactivity) {
		super();
		webActivity = webactivity;
	}
}
