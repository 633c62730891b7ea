/*
 * Loads the next page of comments about the user in the background and passes it to UserCenter.
 * The offset is the number of items already held, and the page size is fixed at "10". With 20
 * comments loaded, the request asks for offset "20". The adapter shows its loading state before
 * the request and its load-more state afterwards.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.user.remote.UserApi;

import java.util.ArrayList;

class UserCenterListTask extends AsyncTask<Void, Void, ArrayList> {
	final UserCenter center;

	UserCenterListTask(UserCenter UserCenter1) {
		this.center = UserCenter1;
	}

	@Override
	protected ArrayList doInBackground(Void[] arg0) {
		return fetchItems(arg0);
	}

	protected ArrayList fetchItems(Void... arg0) {
		return UserApi.getCommentsAboutMe(this.center.uid,
				this.center.uname,
				"" + this.center.commentMeItems.size(), "10");
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		showItems(result);
	}

	protected void showItems(ArrayList result) {
		// The load-more footer is restored before the result is handed over, even when the result
		// is empty.
		this.center.commentMeAdapter.showLoadMore();
		this.center.onCommentMeLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.center.commentMeAdapter.showLoading();
	}
}
