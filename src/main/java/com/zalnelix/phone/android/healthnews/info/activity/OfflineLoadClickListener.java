/*
 * Retry handler for the article page. Without a network it renders the cached article for this id,
 * or keeps the loading view up if nothing is cached. With a network it calls loadInfo and switches
 * to the content view.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;

class OfflineLoadClickListener implements OnClickListener {

    final InfoDetail infoDetail;
	OfflineLoadClickListener(InfoDetail thisInfoDetail) {
        this.infoDetail = thisInfoDetail;
    }

	@Override
	public void onClick(View v) {
		if (!NetworkUtil2.isNetworkAvailable(infoDetail.context)) {
			InfoEntity entity = (InfoEntity) CacheHelper.loadObject(infoDetail.context,infoDetail.infoId);
			if (entity == null) {
                // There is no cached copy, so the loading container stays shown and the content
                // stays hidden.
                infoDetail.loadingContainerForPerson.setVisibility(View.VISIBLE);
                infoDetail.contentContainerForPerson.setVisibility(View.GONE);
			} else {
                infoDetail.renderInfo(entity, true);
			}
		} else {
		    // The containers switch right after loadInfo is called.
		    infoDetail.loadInfo();
            infoDetail.loadingContainerForPerson.setVisibility(View.GONE);
            infoDetail.contentContainerForPerson.setVisibility(View.VISIBLE);
		}
	}
}
