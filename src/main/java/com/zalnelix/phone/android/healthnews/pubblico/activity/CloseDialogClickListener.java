/*
 * Button handler that only closes the CustomDialog passed in; onClick leaves PopulationDiv
 * untouched, so the date text and wheel indices keep whatever values they had before the dialog
 * opened.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;

class CloseDialogClickListener implements View.OnClickListener {
    final PopulationDiv populationDiv;
    final CustomDialog dialog;

    public void onClick(View view) {
        dialog.dismiss();
    }

    CloseDialogClickListener(PopulationDiv populationdiv, CustomDialog customdialog) {
        super();
        populationDiv = populationdiv;
        dialog = customdialog;
    }
}
