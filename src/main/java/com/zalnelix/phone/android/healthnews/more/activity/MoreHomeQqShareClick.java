/*
 * Opens the share editor aimed at QQ when the share option is tapped. It fills in a notification,
 * title, text, image URL, the screen's local share icon path and a title link. It then shows the
 * editor full-screen and closes the share popup.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

import cn.sharesdk.tencent.qq.QQ;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;
import com.zalnelix.phone.android.update.utils.Logger;

/**
 * qq分享点击事件
 */
class MoreHomeQqShareClick implements View.OnClickListener {
    final MoreHome home;

    MoreHomeQqShareClick(MoreHome PActivity) {
        home = PActivity;
    }

    @Override
    public void onClick(View view) {
        // 打开分享页面
        ShareContent oks = new ShareContent();
        oks.setNotification(R.drawable.stat_sample, "健康时讯");
        oks.setTitle("【分享自健康时讯】");
        oks.setText(
                "乐享健康生活,健康时讯身边助手,我们为你提供丰富个性化的健康资讯 http://download.example/ydzx/HealthNews.apk "
        );
        oks.setImageUrl("http://pictures.example/image/medical_case/1372668603327_small.jpg");
        // The local icon path comes from the More screen, and the log call below prints it for
        // checking.
        oks.setImagePath(home.shareIconPath);
        Logger.i("appIcon========" + home.shareIconPath);
        oks.setTitleUrl("http://download.example/ydzx/HealthNews.apk");
        // 令编辑页面显示为QQ
        oks.setPlatform(QQ.NAME);
        // 令编辑页面不显示为Dialog模式
        oks.setDialogMode(false);
        oks.show(home.context);
        // The popup is dismissed after the editor is shown, so it does not stay open behind the
        // share page.
        home.sharePopup.dismiss();
    }

}
