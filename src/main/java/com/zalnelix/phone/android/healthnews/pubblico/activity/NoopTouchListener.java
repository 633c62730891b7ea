/*
 * Touch listener for Home that never consumes an event: it returns false for every action.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.MotionEvent;
import android.view.View;

class NoopTouchListener implements android.view.View.OnTouchListener {
    final Home home;

    NoopTouchListener(Home home1) {
        home = home1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == 4) {

        }
        // Returning false lets the event go on to the view's normal touch handling.
        return false;
    }
}
