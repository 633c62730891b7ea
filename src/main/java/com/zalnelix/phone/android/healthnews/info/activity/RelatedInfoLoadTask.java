/*
 * Sends a cancel-favorite request for the current article on a background thread, using the user's
 * id and name with the article id and type. The returned string is not passed on to the screen.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.info.news.InfoApi;

/**
 * 取消收藏 异步加载 Task
 */
class RelatedInfoLoadTask extends AsyncTask<Void, Void, String> {

    final InfoDetail infoDetail;

	RelatedInfoLoadTask(InfoDetail thisInfoDetail) {
        this.infoDetail = thisInfoDetail;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return fetchInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String fetchInBackground(Void... params) {
		// This network call runs inside doInBackground, off the main thread.
		return InfoApi.cancelFavorInfo(infoDetail.getUid(), infoDetail.getUname(), infoDetail.infoId, infoDetail.infoType);
	}

	protected void showResult(String result) {
		super.onPostExecute(result);
	}
}
