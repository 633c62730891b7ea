/*
 * Handler on the given looper that shows the article source row when it receives message 0, the
 * code AutoRefreshTask sends; other codes are ignored.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**  
 * 资讯来源显示隐藏 Handler
 */
class ShowViewHandler extends Handler {

    final InfoDetail infoDetail;

	ShowViewHandler(InfoDetail thisInfoDetail, Looper looper) {
		super(looper);
        this.infoDetail = thisInfoDetail;
	}

    @Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
            infoDetail.sourceLayout.setVisibility(View.VISIBLE);
		}
	}
}
