package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.view.View;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class CarouselClickListener implements View.OnClickListener {
	CarouselClickListener(Home.ChannelImgPagerAdapter acti,
			final HashMap<String, String> dialogData) {
		this.adapter = acti;
		this.data = dialogData;
	}

	public void onClick(View v) {

		// A startIndex of 0 reports "head_lunfan_click" and any other value reports
		// "lunfan_click"; both sinks receive the map's "id" with the same event name.
		if (adapter.startIndex == 0) {
			EventHook.getInstance(adapter.activity.context).sendEventMsg(
					"head_lunfan_click", "", data.get("id"));
			MobclickAgent.onEvent(adapter.activity.context,
					"head_lunfan_click", data.get("id"));
		} else {
			EventHook.getInstance(adapter.activity.context).sendEventMsg(
					"lunfan_click", "", data.get("id"));
			MobclickAgent.onEvent(adapter.activity.context, "lunfan_click",
					data.get("id"));
		}
		String pack = data.get("package");
		if (StringUtil2.isValid(pack, true) && pack.startsWith("news://")) {
			adapter.activity.handleSchemeUrl(pack);
		} else {
			Intent intent = new Intent();
			intent.setClassName(adapter.activity.context,
					"com.zalnelix.phone.android.healthnews.info.activity.InfoDetail");
			intent.putExtra("id", data.get("info_id"));
			intent.putExtra("type", data.get("relevance"));
			adapter.activity.startActivity(intent);
		}
	}
	final Home.ChannelImgPagerAdapter adapter;
	final HashMap<String, String> data;
}
