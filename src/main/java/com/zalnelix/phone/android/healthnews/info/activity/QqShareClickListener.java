/*
 * Shares the current article to QQ through ShareContent, then closes the share popup and reports
 * the click to two analytics services. The image is chosen in this order: detail.plainText if
 * non-empty, else the article's image URL, else the local icon path.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.tencent.qq.QQ;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;
import com.zalnelix.phone.android.update.utils.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * QQ分享点击监听器
 */
class QqShareClickListener implements View.OnClickListener {

    final InfoDetail detail;

    QqShareClickListener(InfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        Logger.i("文章缩略图：　" + detail.infoEntity.getImg());
        ShareContent content = new ShareContent();
        content.setNotification(R.drawable.ic_launcher, "健康时讯");
        Logger.i("qq分享标题：" + detail.shareTitle);
        content.setTitle(detail.shareTitle);//标题
        content.setText(detail.shareText);//内容
        Logger.i("qq分享链接：" + detail.shareUrl);
        // Example: with plainText empty and getImg() returning a URL, the remote image is used.
        // With both empty, only iconDirPath is set, as a local path rather than a URL.
        if (!TextUtils.isEmpty(detail.plainText)) {
            content.setImageUrl(detail.plainText);
            Logger.i("qq分享图片文章：" + detail.plainText);
        } else {
            if (!TextUtils.isEmpty(detail.infoEntity.getImg())) {
                content.setImageUrl(detail.infoEntity.getImg());//图片地址
                Logger.i("qq分享图片缩略图：" + detail.infoEntity.getImg());
            } else {
                content.setImagePath(detail.iconDirPath);//图片本地地址
                Logger.i("qq分享图片本地：" + detail.iconDirPath);
            }
        }
        content.setUrl(detail.shareUrl);//网页地址
        content.setPlatform(QQ.NAME);
        // Unlike the QZone and Tencent Weibo listeners, this one shares with silent set to false.
        content.setSilent(false);
        content.show(detail.context);
        detail.pop.dismiss();
        // Both events use the label "qq+<infoId>"; for example, infoId 42 gives "qq+42".
        EventHook.getInstance(detail.context).sendEventMsg("info_share_click", "", "qq" + "+" + detail.infoId);
        MobclickAgent.onEvent(detail.context, "info_share_click", "qq" + "+" + detail.infoId);
    }
}
