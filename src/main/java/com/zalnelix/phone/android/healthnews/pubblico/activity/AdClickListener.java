/*
 * Handles a click on the advertisement dialog's detail control, reading the ad URL, title, dialog
 * and context that Home holds. It reports the click to two analytics services and opens the ad
 * through Home's scheme handling, or shows a message when there is no usable link.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.umeng.analytics.MobclickAgent;

/**
 * 广告详情
 */
class AdClickListener implements View.OnClickListener {
	final Home home;

	AdClickListener(Home home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		Logger2.i("advUrl" + home.currentAdUrl);
		// 广告详情点击数统计
		EventHook.getInstance(home.context).sendEventMsg("弹窗广告详情点击数", "",
				home.adTitle.getText().toString());
		// The title text is sent as the event value to both analytics services, so the two counts
		// match.
		MobclickAgent.onEvent(home.context, "弹窗广告详情点击数", home.adTitle.getText().toString());
		if (StringUtil2.isNotEmpty(home.currentAdUrl,true)
				&& home.currentAdUrl.startsWith("news://")) {
			home.handleSchemeUrl(home.currentAdUrl);
			home.adDialog.cancel();
		} else {
			home.showMessage("对不起， 没有详情！");
			home.adDialog.cancel();
		}
	}
}
