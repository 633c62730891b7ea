/*
 * Click handler that closes the BaseFragmentActivity passed to its constructor by calling finish
 * on it.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final BaseFragmentActivity activity;

	public void onClick(View view) {
		activity.finish();
	}

	FinishClickListener2(BaseFragmentActivity basefragmentactivity) {
		super();
		activity = basefragmentactivity;
	}
}
