/*
 * Handles a tap on the channel detail screen's subscribe button. It confirms with a toast, hides
 * the button, and sets the screen's result to RESULT_OK with the five channel fields that
 * InfoSubscription.onActivityResult reads back.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnelix.phone.android.healthnews.R;

/**
 * 订阅频道监听器
 */
class ChannelSubscribeListener implements View.OnClickListener {

	final InfoChannelDetail detail;

	ChannelSubscribeListener(InfoChannelDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		detail.showToast("频道订阅成功！");
		// The button is made invisible rather than gone, so the layout keeps its space.
		View button = detail.findViewById(R.id.info_subscribe_btn);
		button.setVisibility(View.INVISIBLE);
		
		// 返回频道名字和频道id，订阅频道使用
		Intent intent = new Intent();
		intent.putExtra("channel_name", detail.channelName);
		intent.putExtra("channel_id", detail.channelId);
		intent.putExtra("relevant_type", detail.relevantType);
		intent.putExtra("webview_url", detail.webviewUrl);
		intent.putExtra("web_type", detail.webType);
		detail.setResult(Activity.RESULT_OK,intent);
	}

}
