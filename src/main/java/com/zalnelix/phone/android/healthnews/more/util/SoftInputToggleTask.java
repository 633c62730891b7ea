/*
 * TimerTask that toggles the soft keyboard for an Activity when a Timer fires it.
 */
package com.zalnelix.phone.android.healthnews.more.util;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class SoftInputToggleTask extends TimerTask {
    SoftInputToggleTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Flags 0 and 2 (HIDE_NOT_ALWAYS): a keyboard shown explicitly is not hidden.
     */
    public void run() {
        ((InputMethodManager) activity.getSystemService("input_method"))
                .toggleSoftInput(0, 2);
    }

    private final Activity activity;
}
