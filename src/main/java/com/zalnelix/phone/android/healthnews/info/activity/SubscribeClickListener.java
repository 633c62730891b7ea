/*
 * Subscribes to the article's channel from the page and saves the channel list to the
 * user_channel.bin cache. It then confirms with a toast and restyles the channel button as an
 * entry link whose taps go to a ChannelEntryClickListener.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;

import java.util.ArrayList;

/**
 * 页面上频道订阅的点击处理 Listener
 */
 class SubscribeClickListener implements OnClickListener {

    final InfoDetail infoDetail;

	 SubscribeClickListener(InfoDetail thisInfoDetail) {
        this.infoDetail = thisInfoDetail;
    }

	@Override
	public void onClick(View v) {
		// A new list replaces any existing one, so the saved file holds only this channel;
		// ChannelSubscribeListener2 appends to the current list instead.
		infoDetail.allChannelList = new ArrayList<>();
		infoDetail.allChannelList.add(infoDetail.hashMap);
		CacheHelper.saveObject(infoDetail.context, "user_channel.bin", infoDetail.allChannelList);
		infoDetail.showToast("频道订阅成功！");
		infoDetail.channelButton.setText("点击进入>");
        if (infoDetail.channelButton.getText().equals("点击进入>")) {
            // This listener is passed along so the entry handler can reach the same InfoDetail.
            infoDetail.channelButton.setOnClickListener(new ChannelEntryClickListener(this));
        }
        infoDetail.channelButton.setTextSize(15);
		infoDetail.channelButton.setTextColor(0xFF999FA5);
		infoDetail.channelButton.setBackgroundColor(Color.TRANSPARENT);
		infoDetail.channelCountSungcribe.setVisibility(View.GONE);
	}
}
