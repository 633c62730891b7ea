/*
 * Confirm handler for the first wheel picker. It writes the chosen value into PopulationDiv's
 * heightView and heightIndex, then closes the dialog.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import com.bbdtek.wheelview.WheelView;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;

class FirstWheelConfirmListener implements View.OnClickListener {

	final PopulationDiv div;
	final WheelView wheel;
	final CustomDialog dialog;


	FirstWheelConfirmListener(final PopulationDiv acti,
			final WheelView wheel, final CustomDialog dialog) {
		this.div = acti;
		this.wheel = wheel;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// The shown text is the wheel index plus 50, so item 0 shows "50" and item 12 shows "62";
		// heightIndex keeps the raw index.
		div.heightView.setText("" + (wheel.getCurrentItem() + 50));
		div.heightIndex = wheel.getCurrentItem();
		dialog.dismiss();
	}
}
