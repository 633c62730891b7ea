/*
 * Timer task that sets Home's backPressed flag back to false when it fires.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final Home home;

    ResetFlagTask(Home home1) {
        super();
        home = home1;
    }

    @Override
    public void run() {
        // Runs on the Timer's background thread, not the UI thread.
        home.backPressed = false;
    }
}
