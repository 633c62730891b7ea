/*
 * Dialog click handler that dismisses the dialog, then opens the system dialer prefilled with
 * AboutUs's phoneNumber; ACTION_DIAL only shows the number and leaves placing the call to the
 * user.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialNumberListener implements DialogInterface.OnClickListener {
	final AboutUs activity;

	DialNumberListener(AboutUs activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 调用系统打电话功能
		Uri uri = Uri.parse("tel:" + activity.phoneNumber);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		activity.startActivity(it);
	}
}
