/*
 * Handles the subscribe button on one channel item. It hands the channel to the ChannelAdapter as
 * a map, hides the item, and updates the owner's shared click states, the group header and the
 * empty message. Analytics events are sent last.
 */
package com.zalnelix.phone.android.healthnews.info.channel;

import android.view.View;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.healthnews.info.adapter.ChannelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class SubscribeClickListener implements View.OnClickListener {
	
	/**
	 * Holds the whole item container (separator, row and intro panel), not just the row.
	 */
	final LinearLayout itemLayout ;
	final LinearLayout headerLayout ;
	final ChannelAdapter callback ;
	final HashMap channelData;
	final ChannelSubscriptionView owner;
	
	SubscribeClickListener(ChannelSubscriptionView owner, 
			final HashMap channelData, final ChannelAdapter callback,final LinearLayout itemLayout, final LinearLayout headerLayout) {
		this.owner = owner;
		this.channelData = channelData;
		this.callback = callback;
		this.itemLayout = itemLayout;
		this.headerLayout = headerLayout;
	}
	@Override
	public void onClick(View v) {
		// The display name follows the same rule as addChannelItem (title when relevance is "0",
		// otherwise name), so channel_id + relevant_type + channel_name here equals the item's tag
		// key.
		String channel = "";
		if ("0".equals(channelData.get("relevance")))
			channel = (String) channelData.get("title");
		else {
			channel = (String) channelData.get("name");
		}

		HashMap map = new HashMap();
		map.put("channel_name", channel);
		map.put("channel_id", channelData.get("id")); 
		map.put("relevant_type", channelData.get("relevance")); 
		map.put("webview_url", channelData.get("webview_url")); 
		map.put("web_type", channelData.get("type")); 
		callback.addItem(map);

		// 隐藏已订阅的频道项
		itemLayout.setVisibility(View.GONE);
		
		owner.resetClickStates(owner.clickStates);//重置下拉状态
		// Hides the whole header once every item under its title row is gone.
		owner.updateVisibility(headerLayout);
		
		//如果全部隐藏，显示相应消息
		if (owner.isAllHidden()) {
			owner.messageView.setVisibility(View.VISIBLE);
		}
		//点击订阅按钮统计
		EventHook.getInstance(owner.activity).sendEventMsg("info_subscription", "", channel
				+ "+" + DeviceInfoUtil.getInstance(owner.activity).getDeviceUid());
		MobclickAgent.onEvent(owner.activity, "info_subscription", channel
				+ "+" + DeviceInfoUtil.getInstance(owner.activity).getDeviceUid());
	}

}
