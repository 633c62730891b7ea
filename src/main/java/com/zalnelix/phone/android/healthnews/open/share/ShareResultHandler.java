/*
 * Turns share results posted by ShareActionListener into feedback on the main looper. Message 0
 * closes the screen and shows a success toast, message 1 shows a network-failure toast, and any
 * other value is ignored.
 */
package com.zalnelix.phone.android.healthnews.open.share;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 分享结果处理器
 */
class ShareResultHandler extends Handler {

    final ShareEditActivity activity;

    ShareResultHandler(ShareEditActivity shareEditActivity, Looper mainLooper) {
        super(mainLooper);
        activity = shareEditActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: // 成功
            activity.finish();
            activity.showToast("分享成功");
            break;

        case 1: // 失败
            activity.showToast("分享失败，请检查网络");
            break;
        default:
            break;
        }
    }
}
