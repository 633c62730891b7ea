/*
 * Handles the send button of the share screen. It builds a ShareContent from the edited text, the
 * share URL and the image URL, and shows it for the Weibo platform; the result comes back through
 * ShareActionListener.
 */
package com.zalnelix.phone.android.healthnews.open.share;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;

class ShareClickListener implements View.OnClickListener {
    final ShareEditActivity activity;

    ShareClickListener(ShareEditActivity shareEditActivity) {
        activity = shareEditActivity;

    }

    @Override
    public void onClick(View v) {
        // Only a Weibo share is sent; for any other shareName the click does nothing.
        if (activity.shareName.equals(SinaWeibo.NAME)) {
            ShareContent sc = new ShareContent();
            sc.setIconAndTitle(R.drawable.icon, "健康时讯");
            /*
             * 0:详情 1：活动
             */
            if ("0".equals(activity.from)) {
                // The "from" code picks the text: "0" appends the article link and a download
                // address, and "1" appends the activity link. For any other value setText is never
                // called.
                sc.setText(activity.editText.getText().toString() + " 文章详情： " + activity.shareUrl + " 下载地址： http://phone.newsapp.example/ydzx/HealthNews.apk ");
            } else if ("1".equals(activity.from)) {
                sc.setText(activity.editText.getText().toString() + " 活动地址：" + activity.shareUrl);
            }

            sc.setImageUrl(activity.imageUrl);
            sc.setCallback(new ShareActionListener(this));
            sc.setPlatform(SinaWeibo.NAME);
            sc.setSilent(true);
            sc.show(activity.context);

        }

    }
}
