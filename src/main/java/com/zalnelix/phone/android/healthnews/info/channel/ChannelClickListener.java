/*
 * Handles a tap on a channel row built by ChannelSubscriptionView by opening either the channel
 * detail screen or a web page for that channel. Both the choice and the extras come from the
 * channel's item map, and the owner supplies the activity that starts the screen and the shared
 * per-item click states.
 */
package com.zalnelix.phone.android.healthnews.info.channel;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnelix.phone.android.healthnews.info.activity.InfoChannelDetail;
import com.zalnelix.phone.android.healthnews.pubblico.activity.WebActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;

import java.util.HashMap;

class ChannelClickListener implements View.OnClickListener {
	
	final RelativeLayout itemLayout ;
	final HashMap channelData ;
	final ChannelSubscriptionView owner;
	
	ChannelClickListener(ChannelSubscriptionView owner, final RelativeLayout itemLayout, final HashMap channelData) {
		this.owner = owner;
		this.itemLayout = itemLayout; 
		this.channelData = channelData;
	}

	@Override
	public void onClick(View view) {
		// The row's parent is the item container from addChannelItem; its last child is the intro
		// panel, whose tag is the item's index into owner.clickStates.
		LinearLayout group = (LinearLayout) itemLayout.getParent();
		LinearLayout header = (LinearLayout) group.getChildAt(group.getChildCount()-1);
		boolean clickstate = (Boolean) owner.clickStates.get((Integer) header.getTag());//以下拉菜单tag获取点击状态
		Logger2.info("webview_url:"+(String) channelData.get("webview_url"));
		// The web page opens only when webview_url is non-empty and type is exactly "1"; e.g. type
		// "2" with a URL still goes to the detail screen, which is started for a result with
		// request code 0.
		if (((String) channelData.get("webview_url")).equals("") || !((String) channelData.get("type")).equals("1") ) {
			Intent intent = new Intent(owner.activity, InfoChannelDetail.class);
			intent.putExtra("channel_name", (String) channelData.get("title"));
			intent.putExtra("relevant_type", (String) channelData.get("relevance")); 
			intent.putExtra("channel_id", (String) channelData.get("id")); 
			intent.putExtra("webview_url", (String) channelData.get("webview_url")); 
			intent.putExtra("subscription", "subscription");
			intent.putExtra("web_type", (String) channelData.get("type")); 
			
			owner.activity.startActivityForResult(intent, 0);
		} else {//webview_url不为空且type为1时使用网页展示
			Intent intent = new Intent(owner.activity, WebActivity.class);
			intent.putExtra("title", "频道介绍");
			intent.putExtra("url", (String) channelData.get("webview_url"));

			owner.activity.startActivity(intent);
		}
	}
}
