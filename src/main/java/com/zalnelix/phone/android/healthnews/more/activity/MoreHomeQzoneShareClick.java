/*
 * Opens the share editor aimed at QZone when that share option is tapped. It sets a title, site
 * name, text, title and site links and the local share icon, then shows the editor and closes the
 * popup.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

import cn.sharesdk.tencent.qzone.QZone;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;

/**
 * Qzone分享点击事件
 */
class MoreHomeQzoneShareClick implements View.OnClickListener {
    final MoreHome home;

    MoreHomeQzoneShareClick(MoreHome PActivity) {
        home = PActivity;
    }

    @Override
    public void onClick(View view) {
        // 打开分享页面
        ShareContent oks = new ShareContent();
        oks.setNotification(R.drawable.stat_sample, "健康时讯");
        oks.setTitle("【分享自健康时讯】");
        oks.setSite("健康时讯");
        oks.setText("乐享健康生活 ，健康时讯身边助手 ，我们为你提供丰富个性化的健康资讯 http://download.example/ydzx/HealthNews.apk ");
        oks.setTitleUrl("http://download.example/ydzx/HealthNews.apk");
        oks.setSiteUrl("http://download.example/ydzx/HealthNews.apk");
        oks.setImagePath(home.shareIconPath);

        // 令编辑页面显示为QZone
        oks.setPlatform(QZone.NAME);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode(true);

        oks.show(home.context);
        // Closes the share popup once the editor has been requested.
        home.sharePopup.dismiss();
    }

}
