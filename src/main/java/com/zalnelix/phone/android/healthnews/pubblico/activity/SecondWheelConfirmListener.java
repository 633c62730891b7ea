/*
 * Confirm handler for the second wheel picker. It shows the chosen value in weightView, stores the
 * raw index in weightIndex and closes the dialog.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import com.bbdtek.wheelview.WheelView;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;

class SecondWheelConfirmListener implements View.OnClickListener {

	final PopulationDiv div;
	final WheelView wheel;
	final CustomDialog dialog;


	SecondWheelConfirmListener(final PopulationDiv acti,final WheelView wheel, final CustomDialog dialog) {
		this.div = acti;
		this.wheel = wheel;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// The shown text is the index plus 20, so item 0 shows "20" and item 45 shows "65".
		div.weightView.setText("" + (wheel.getCurrentItem()+20));
		div.weightIndex = wheel.getCurrentItem();
		dialog.dismiss();
	}
}
