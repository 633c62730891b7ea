/*
 * Fetches the array of recommended-app URLs off the UI thread. It then wires four views of the
 * registration screen to open those URLs, or shows a failure toast when the fetch returns null.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.user.remote.UserApi;

class DownloadLinksTask extends AsyncTask<Void, Void, String[]> {

	final UserRegister userRegister;

	DownloadLinksTask(UserRegister userregister) {
		userRegister = userregister;
	}

	@Override
	protected String[] doInBackground(Void... avoid) {
		return UserApi.getRecommendedAppUrls();
	}

	@Override
	protected void onPostExecute(String as[]) {
		if (as != null) {
			// Every listener gets the same array and reads a fixed index; FourthLinkClickListener
			// reads index 3, so the array needs at least four entries.
			userRegister.titleBar.setOnClickListener(new PharmacyLinkClickListener(this, as));
			userRegister.contentArea.setOnClickListener(new SecondLinkClickListener(this, as));
			userRegister.footerArea.setOnClickListener(new ThirdLinkClickListener(this, as));
			userRegister.bottomBar.setOnClickListener(new FourthLinkClickListener(this, as));
		} else {
			userRegister.showToast("获取下载链接失败,请检查网络");
		}
		super.onPostExecute(as);
	}
}
