/*
 * Shares the article to a WeChat friend through ShareContent with the share title, a fixed text,
 * an image and the share URL, logging each chosen value. It then closes the popup and records the
 * info_share_click event with the WeChat label and infoId in both EventHook and MobclickAgent.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;
import com.zalnelix.phone.android.update.utils.Logger;
import com.umeng.analytics.MobclickAgent;

// 监听器类
class ShareWechatListener implements View.OnClickListener {
	
	final InfoDetail detail;
	
	ShareWechatListener(InfoDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		Logger.i("文章缩略图：　"+detail.infoEntity.getImg());
		
		ShareContent shareContent = new ShareContent();
		shareContent.setNotification(R.drawable.ic_launcher, "健康时讯");
		Logger.i("微信分享标题：" + detail.shareTitle);
		shareContent.setTitle(detail.shareTitle);
		shareContent.setText("【分享自健康时讯】");
		Logger.i("微信分享链接：" + detail.shareUrl);
		
		// The image order matches the Moments share: the plainText URL, then the article
		// thumbnail, then the local icon at iconDirPath. TextUtils.isEmpty treats null and empty
		// alike.
		if (!TextUtils.isEmpty(detail.plainText)) {
			shareContent.setImageUrl(detail.plainText);
			Logger.i("微信分享图片文章：" + detail.plainText);
		} else if (!TextUtils.isEmpty(detail.infoEntity.getImg())) {
			shareContent.setImageUrl(detail.infoEntity.getImg());
			Logger.i("微信分享图片缩略图：" + detail.infoEntity.getImg());
		} else {
			shareContent.setImagePath(detail.iconDirPath);
			Logger.i("微信分享图片本地：" + detail.iconDirPath);
		}
		shareContent.setUrl(detail.shareUrl);
		shareContent.setPlatform(Wechat.NAME);
		// Silent is false here, whereas the Moments share sets it true.
		shareContent.setSilent(false);
		shareContent.show(detail.context);
		
		detail.pop.dismiss();
		
		EventHook.getInstance(detail.context).sendEventMsg("info_share_click", "", "微信+" + detail.infoId);
		MobclickAgent.onEvent(detail.context, "info_share_click", "微信+" + detail.infoId);
    }
	
}
