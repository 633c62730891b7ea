/*
 * Opens a chooser of email apps prefilled with the article's share title and link text, then
 * closes the share popup. It records an info_share_click event, tagged with the email label and
 * infoId, in both EventHook and MobclickAgent.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.umeng.analytics.MobclickAgent;

// 监听器类
class ShareEmailListener implements View.OnClickListener {
	
	final InfoDetail detail;
	
	ShareEmailListener(InfoDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		// A mailto: URI with ACTION_SENDTO limits the chooser to apps that handle email.
		Uri uri = Uri.parse("mailto:");  
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, detail.shareTitle);
        mailIntent.putExtra(Intent.EXTRA_TEXT, detail.shareLinkText);
        detail.startActivity(Intent.createChooser(mailIntent, "请选择邮件类应用"));
		
        detail.pop.dismiss();
        
        EventHook.getInstance(detail.context).sendEventMsg("info_share_click", "", "邮件+" + detail.infoId);
        MobclickAgent.onEvent(detail.context, "info_share_click", "邮件+" + detail.infoId);
    }
	
}
