/*
 * Click handler that finishes the BaseActivity it was built with, closing that screen on any tap.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final BaseActivity home;

	FinishClickListener(BaseActivity home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		home.finish();
	}
}
