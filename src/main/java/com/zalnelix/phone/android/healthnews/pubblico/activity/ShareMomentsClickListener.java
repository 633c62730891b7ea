/*
 * Click handler that fills a ShareContent with the title, content, URL and image of Home's
 * activityEntity. It targets the WechatMoments platform in non-silent mode, shows it, and then
 * dismisses Home's share popup.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;

class ShareMomentsClickListener implements android.view.View.OnClickListener {

    final Home home;

    ShareMomentsClickListener(Home home1) {
        home = home1;
    }

    @Override
    public void onClick(View view) {
        // 微信朋友圈
        ShareContent sharecontent = new ShareContent();
        // The notification uses the launcher icon and the app-level string literal for its text.
        sharecontent.setNotification(R.drawable.ic_launcher, "\u5065\u5EB7\u65F6\u8BAF");
        sharecontent.setTitle(home.activityEntity.getTitle());
        sharecontent.setText(home.activityEntity.getContent());
        sharecontent.setUrl(home.activityEntity.getUrl());
        sharecontent.setImageUrl(home.activityEntity.getImg());
        sharecontent.setPlatform(WechatMoments.NAME);
        // Non-silent mode means ShareContent shows the share to the user rather than sending it
        // directly.
        sharecontent.setSilent(false);
        sharecontent.show(home.context);
        // The popup closes right after show() is called, whatever the outcome of the share.
        home.sharePopup.dismiss();
    }
}
