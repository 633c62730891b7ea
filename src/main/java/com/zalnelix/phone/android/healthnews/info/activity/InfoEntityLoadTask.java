/*
 * Loads the full article entity for the detail screen's id, type and user id on a background
 * thread. It shows the screen's progress dialog first and hands the result to renderInfo when
 * done.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.info.news.InfoApi;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;

/**
 * infoDetail 资讯详情 异步加载 Task
 */
class InfoEntityLoadTask extends AsyncTask<Void, Void, InfoEntity> {

    final InfoDetail infoDetail;
 	InfoEntityLoadTask(InfoDetail thisInfoDetail) {
		this.infoDetail = thisInfoDetail;
	}
	
	@Override
	protected InfoEntity doInBackground(Void... params) {
		return fetchEntity(params);
	}

	@Override
	protected void onPostExecute(InfoEntity entity) {
		showEntity(entity);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is shown only if it exists and is not already showing.
		if (infoDetail.myDialog != null && !infoDetail.myDialog.isShowing()) {
			infoDetail.myDialog.show();
		}
	}

	protected InfoEntity fetchEntity(Void... params) {
		return InfoApi.getInfoDetail(infoDetail.infoId, infoDetail.infoType, infoDetail.getUid());
	}

	protected void showEntity(InfoEntity entity) {
		super.onPostExecute(entity);
        // Whatever the API returned, including null, goes to renderInfo unchanged, with the same
        // true flag the offline cache path uses.
        infoDetail.renderInfo(entity, true);
	}
}
