/*
 * Click handler that starts Home and then finishes the current activity.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.view.View;

class NavigateHomeListener implements View.OnClickListener {

	public void onClick(View v) {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing Home in the task
		// instead of stacking a new copy on top of them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity.context, Home.class);
		activity.startActivity(intent);
		activity.finish();
	}

	NavigateHomeListener(final BaseActivity activity) {
		this.activity = activity;
	}

	final BaseActivity activity;

}
