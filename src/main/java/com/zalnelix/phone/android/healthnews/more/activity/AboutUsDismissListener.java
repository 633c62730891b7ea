/*
 * Closes the dialog it is attached to when its button is pressed, holding the About screen it was
 * created for without touching it in the handler.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.DialogInterface;

class AboutUsDismissListener implements android.content.DialogInterface.OnClickListener {
    final AboutUs us;

    AboutUsDismissListener(AboutUs aboutUs) {
        us = aboutUs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
