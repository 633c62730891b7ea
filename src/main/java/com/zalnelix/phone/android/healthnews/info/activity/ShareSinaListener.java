/*
 * Opens ShareEditActivity for a Sina Weibo share instead of sharing directly. It passes the share
 * text, the platform name, an image, the share URL and a from value of 0, then closes the popup
 * and records the info_share_click event with the Sina label.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.open.share.ShareEditActivity;
import com.umeng.analytics.MobclickAgent;

// 监听器类
class ShareSinaListener implements View.OnClickListener {
	
	final InfoDetail detail;
	
	ShareSinaListener(InfoDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(detail.context, ShareEditActivity.class);
		intent.putExtra("text", detail.shareText);
		intent.putExtra("name", SinaWeibo.NAME);
		// A null plainText is sent as an empty string, so the img extra is never null.
		intent.putExtra("img", (detail.plainText != null) ? detail.plainText : "");
		intent.putExtra("url", detail.shareUrl);
		intent.putExtra("from", "0");
		detail.startActivity(intent);

		detail.pop.dismiss();
		
		EventHook.getInstance(detail.context).sendEventMsg("info_share_click", "", "新浪+" + detail.infoId);
		MobclickAgent.onEvent(detail.context, "info_share_click", "新浪+" + detail.infoId);
    }
	
}
