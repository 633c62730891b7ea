/*
 * Loads the next page of the user's favorites in the background, using the current size of
 * collectItems as the offset and "10" as the page size. For example, 10 items already held gives
 * offset "10". The adapter shows loading before the request, then load-more before the result is
 * passed to onCollectLoaded.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.user.remote.UserApi;

import java.util.ArrayList;

class UserCenterMoreTask extends AsyncTask<Void, Void, ArrayList> {
	final UserCenter center;

	UserCenterMoreTask(UserCenter UserCenter) {
		this.center = UserCenter;
	}

	@Override
	protected ArrayList doInBackground(Void[] arg0) {
		return fetchItems(arg0);
	}

	protected ArrayList fetchItems(Void... arg0) {
		return UserApi.getUserFavorites(this.center.uid,
				this.center.uname,
				"" + this.center.collectItems.size(), "10");
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		showItems(result);
	}

	protected void showItems(ArrayList result) {
		this.center.collectAdapter.showLoadMore();
		this.center.onCollectLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.center.collectAdapter.showLoading();
	}
}
