/*
 * Dismisses the dialog and writes the gender string currently chosen in FeedBackEdit into the view
 * held in its birthdayView field.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.DialogInterface;

class GenderDialogConfirmListener implements DialogInterface.OnClickListener {

    final FeedBackEdit edit;

    GenderDialogConfirmListener(FeedBackEdit edit2) {
        edit = edit2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        edit.birthdayView.setText(edit.gender);
    }

}
