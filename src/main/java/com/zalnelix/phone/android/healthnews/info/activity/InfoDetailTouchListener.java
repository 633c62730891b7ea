/*
 * Touch listener tied to an InfoDetail that watches touches but never consumes them.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Info详情的触摸监听器
 */
class InfoDetailTouchListener implements View.OnTouchListener {

    final InfoDetail detail;

    InfoDetailTouchListener(InfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
        }
        // Returning false leaves each touch unconsumed, so the view still handles it normally.
        return false;
    }
}
