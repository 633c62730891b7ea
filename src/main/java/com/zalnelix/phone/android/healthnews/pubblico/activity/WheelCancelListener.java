/*
 * Cancel button for a wheel picker dialog. It only dismisses the dialog, so no value or index on
 * PopulationDiv changes and the earlier selection stays.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;

class WheelCancelListener implements View.OnClickListener {

	final PopulationDiv div;
	final CustomDialog dialog;

	WheelCancelListener(final PopulationDiv acti,	final CustomDialog dialog) {
		this.div = acti;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
