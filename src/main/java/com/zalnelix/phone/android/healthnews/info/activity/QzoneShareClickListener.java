/*
 * Shares the current article to QZone through ShareContent, closes the share popup, and logs the
 * click to both analytics services with the label "qq空间+<infoId>".
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.tencent.qzone.QZone;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;
import com.umeng.analytics.MobclickAgent;

/**
 * QQ空间分享点击监听器
 */
class QzoneShareClickListener implements View.OnClickListener {

    final InfoDetail detail;

    QzoneShareClickListener(InfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        ShareContent content = new ShareContent();
        content.setNotification(R.drawable.ic_launcher, "健康时讯");
        content.setTitle(detail.shareTitle);//标题
        content.setSite("site");//site字段
        content.setText(detail.shareText);//内容
        // The same shareUrl is set as both the page link and the site link.
        content.setUrl(detail.shareUrl);//网页地址
        content.setSiteUrl(detail.shareUrl);//site_url
        // Image precedence matches the QQ listener: plainText first, then the article image URL,
        // then the local icon path when both are empty.
        if (!TextUtils.isEmpty(detail.plainText)) {
            content.setImageUrl(detail.plainText);
        } else {
            if (!TextUtils.isEmpty(detail.infoEntity.getImg())) {
                content.setImageUrl(detail.infoEntity.getImg());//图片地址
            } else {
                content.setImagePath(detail.iconDirPath);//图片本地地址
            }
        }
        content.setPlatform(QZone.NAME);
        // Silent is true here, whereas the QQ listener passes false.
        content.setSilent(true);
        content.show(detail.context);
        detail.pop.dismiss();
        EventHook.getInstance(detail.context).sendEventMsg("info_share_click", "", "qq空间" + "+" + detail.infoId);
        MobclickAgent.onEvent(detail.context, "info_share_click", "qq空间" + "+" + detail.infoId);
    }
}
