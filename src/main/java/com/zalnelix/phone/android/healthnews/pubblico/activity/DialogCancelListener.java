/*
 * Cancels the home screen's ad dialog when the clicked view is tapped; that dialog must already
 * exist on the Home instance.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {

	final Home home;

	DialogCancelListener(Home home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		home.adDialog.cancel() ; 
	}

}
