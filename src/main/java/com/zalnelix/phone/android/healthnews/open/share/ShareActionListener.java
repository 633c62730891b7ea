/*
 * Passes a share outcome to the share screen by posting an empty message on its handler: 1 on
 * error and 0 on completion. Nothing is posted on cancel, so a cancelled share leaves the screen
 * open and shows no toast.
 */
package com.zalnelix.phone.android.healthnews.open.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {

    final ShareClickListener clickListener;

    ShareActionListener(ShareClickListener shareClickListener) {
        clickListener = shareClickListener;
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        clickListener.activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap result) {
        clickListener.activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
