/*
 * Dismisses the dialog it is attached to without reading any input, so the held FeedBackEdit keeps
 * its earlier birthday and age values.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.DialogInterface;

class AgeDialogCancelListener implements DialogInterface.OnClickListener{

    final FeedBackEdit edit;

    AgeDialogCancelListener(FeedBackEdit edit2) {
        edit = edit2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
