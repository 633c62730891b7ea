/*
 * TimerTask that toggles the given activity's soft keyboard when it fires.
 * AppUtils.hideKeyboardDelayed schedules it.
 */
package com.zalnelix.phone.android.healthnews.info.channel;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/** 切换软键盘的显示状态 */
final class KeyboardHideTask extends TimerTask {
	final Activity activity;

	KeyboardHideTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager mInputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Show flag 0 requests nothing special, and HIDE_NOT_ALWAYS applies when the toggle hides.
		mInputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
