/*
 * Timer task that, on each run, asks the detail screen's handler to show the source row, but only
 * when the article's source text is not empty.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.util.TimerTask;

/**
 * 资讯来源显示隐藏 Task
 */
 class AutoRefreshTask extends TimerTask {

    final InfoDetail infoDetail;

	 AutoRefreshTask(InfoDetail thisInfoDetail) {
        this.infoDetail = thisInfoDetail;
	}

	@Override
	public void run() {
		if (StringUtil2.isNotEmpty(infoDetail.source, true)) {
		    infoDetail.mHandler.sendEmptyMessage(0);
		}
	}
}
