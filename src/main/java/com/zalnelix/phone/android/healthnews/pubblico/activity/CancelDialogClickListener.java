/*
 * Button handler that only closes the CustomDialog given to its constructor; onClick writes
 * nothing to PopulationDiv, unlike DateConfirmClickListener, which stores the picked date first.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;

class CancelDialogClickListener implements View.OnClickListener { final PopulationDiv populationDiv;
final CustomDialog dialog;

public void onClick(View view) {
	dialog.dismiss();
}

CancelDialogClickListener(PopulationDiv populationdiv, CustomDialog customdialog) {
	super();
	populationDiv = populationdiv;
	dialog = customdialog;
}
}
