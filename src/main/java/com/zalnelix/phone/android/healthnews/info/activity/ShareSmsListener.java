/*
 * Sends the article's link text as an SMS share through ShareContent with an empty address and
 * silent turned off. It then closes the popup and records the info_share_click event with the SMS
 * label and infoId.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

import cn.sharesdk.system.text.ShortMessage;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;
import com.umeng.analytics.MobclickAgent;

// 监听器类
class ShareSmsListener implements View.OnClickListener {
	
	final InfoDetail detail;
	
	ShareSmsListener(InfoDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		
		ShareContent shareContent = new ShareContent();
		shareContent.setNotification(R.drawable.ic_launcher, "健康时讯");
		shareContent.setAddress("");
		shareContent.setText(detail.shareLinkText);
		shareContent.setPlatform(ShortMessage.NAME);
		shareContent.setSilent(false);
		shareContent.show(detail.context);
		
		detail.pop.dismiss();
		
		// Every share listener uses the same event name; only the label in front of the infoId
		// changes.
		EventHook.getInstance(detail.context).sendEventMsg("info_share_click", "", "短信+" + detail.infoId);
		MobclickAgent.onEvent(detail.context, "info_share_click", "短信+" + detail.infoId);
    }
	
}
