/*
 * Handles a tap on the ad in the article detail page: it logs the click to EventHook and
 * MobclickAgent under the same event name, tagged with title2, then either routes the ad link or
 * shows a toast.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.umeng.analytics.MobclickAgent;

/**
 * 资讯详情广告的点击处理 Listener
 */
class AdClickListener implements OnClickListener {

    final InfoDetail infoDetail;

	AdClickListener(InfoDetail thisInfoDetail) {
        this.infoDetail = thisInfoDetail;
	}

	@Override
	public void onClick(View v) {
		EventHook.getInstance(infoDetail.context).sendEventMsg("资讯详情广告点击数","",infoDetail. title2);
		MobclickAgent.onEvent(infoDetail.context, "资讯详情广告点击数", infoDetail.title2);
		if (StringUtil2.isNotEmpty(infoDetail.adUrl, true) && infoDetail.adUrl.startsWith("news://")) {
			infoDetail.handleNewsUrl(infoDetail.adUrl);
		} else {
			infoDetail.showToast("对不起， 没有详情！");
		}
	}
}
