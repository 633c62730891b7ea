/*
 * Opens the channel detail screen from an article page, passing the article's channel name, id and
 * relevance type as extras.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 页面上频道进入 的点击处理
 */
 class ChannelOpenClickListener implements
		OnClickListener {

    final InfoDetail infoDetail;
	ChannelOpenClickListener(InfoDetail thisInfoDetail) {
        this.infoDetail = thisInfoDetail;
    }

	@Override
	public void onClick(View v) {
		// These extra keys are the same three that the subscribe-path listener sends.
		Intent intent = new Intent(infoDetail.context, InfoChannelDetail.class);
		intent.putExtra("channel_name", infoDetail.channelName);
		intent.putExtra("channel_id", infoDetail.channelId);
		intent.putExtra("relevant_type", infoDetail.channelRelevance);
		infoDetail.startActivity(intent);
	}
}
