/*
 * Fetches comments about the current user in the background using home.uid and home.uname, then
 * passes the list to Home.updateCommentBadge on the main thread. The raw ArrayList carries
 * whatever UserApi returns, including null.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.user.remote.UserApi;

import java.util.ArrayList;

class SubscribeListLoadTask extends
		AsyncTask<Void, Integer, ArrayList> {
	final Home home;

	SubscribeListLoadTask(final Home act) {
		this.home = act;
	}

	protected void applySubscribeList(ArrayList newest) {
		home.updateCommentBadge(newest);
	}

	@Override
	protected ArrayList doInBackground(Void... arg0) {
		return loadSubscribeList(arg0);
	}

	protected ArrayList loadSubscribeList(Void... arg0) {
		// uid and uname are read on the worker thread at the moment the task runs, not when it was
		// created.
		return UserApi.getCommentsAboutMe(home.uid, home.uname, "0", "1");
	}

	protected void onPostExecute(ArrayList newest) {
		applySubscribeList(newest);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
