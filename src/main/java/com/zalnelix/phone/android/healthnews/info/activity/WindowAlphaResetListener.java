/*
 * When a popup closes, sets the InfoDetail window back to fully opaque by rewriting its layout
 * attributes.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 窗口Alpha重置监听器
 */
class WindowAlphaResetListener implements PopupWindow.OnDismissListener {

    final InfoDetail detail;

    WindowAlphaResetListener(InfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onDismiss() {
        // 还原窗口透明度
        WindowManager.LayoutParams windowParams = detail.getWindow().getAttributes();
        windowParams.alpha = 1f;
        // Editing alpha alone changes nothing; setAttributes applies the updated params.
        detail.getWindow().setAttributes(windowParams);
    }
}
