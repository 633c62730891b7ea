/*
 * Click handler that shares the content text of Home's activityEntity through ShareSDK's
 * ShortMessage platform in non-silent mode, then dismisses Home's share popup.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import cn.sharesdk.system.text.ShortMessage;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;

class ShareSmsClickListener implements android.view.View.OnClickListener {

    final Home home;

    ShareSmsClickListener(Home home1) {
        home = home1;
    }

    @Override
    public void onClick(View view) {
        // 短信
        ShareContent sharecontent = new ShareContent();
        sharecontent.setNotification(R.drawable.ic_launcher, "\u5065\u5EB7\u65F6\u8BAF");
        // An empty address is passed, so this code fills in no recipient. Unlike the WeChat
        // handlers, no title, URL or image is set, only the text.
        sharecontent.setAddress("");
        sharecontent.setText(home.activityEntity.getContent());
        sharecontent.setPlatform(ShortMessage.NAME);
        sharecontent.setSilent(false);
        sharecontent.show(home.context);
        // The popup is dismissed after show(), whether or not the message is sent.
        home.sharePopup.dismiss();
    }
}
