/*
 * Dialog click handler that only dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final MoreHome moreHome;

	DismissDialogListener(MoreHome moreHome) {
		this.moreHome = moreHome;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
