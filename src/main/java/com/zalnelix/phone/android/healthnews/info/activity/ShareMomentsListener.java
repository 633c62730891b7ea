/*
 * Shares the article to WeChat Moments through ShareContent with the share title, a fixed text, an
 * image and the share URL. It then closes the popup and records the info_share_click event with
 * the Moments label and infoId.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;
import com.umeng.analytics.MobclickAgent;

// 监听器类
class ShareMomentsListener implements View.OnClickListener {
	
	final InfoDetail detail;
	
	ShareMomentsListener(InfoDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		ShareContent shareContent = new ShareContent();
		shareContent.setNotification(R.drawable.ic_launcher, "健康时讯");
		shareContent.setTitle(detail.shareTitle);
		shareContent.setText("【分享自健康时讯】");
		
		// The image is chosen in order: plainText as an image URL if not empty, then the article's
		// thumbnail URL, then the local icon file at iconDirPath. TextUtils.isEmpty treats null
		// and empty alike.
		if (!TextUtils.isEmpty(detail.plainText)) {
			shareContent.setImageUrl(detail.plainText);
		} else if (!TextUtils.isEmpty(detail.infoEntity.getImg())) {
			shareContent.setImageUrl(detail.infoEntity.getImg());
		} else {
			shareContent.setImagePath(detail.iconDirPath);
		}
		shareContent.setUrl(detail.shareUrl);
		shareContent.setPlatform(WechatMoments.NAME);
		// Silent is set true here, unlike the WeChat friends and SMS shares.
		shareContent.setSilent(true);
		shareContent.show(detail.context);
		
		detail.pop.dismiss();
		
		EventHook.getInstance(detail.context).sendEventMsg("info_share_click", "", "朋友群+" + detail.infoId);
		MobclickAgent.onEvent(detail.context, "info_share_click", "朋友群+" + detail.infoId);
    }
	
}
