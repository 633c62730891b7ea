/*
 * Closes the given popup if it is showing, then passes the stored number to the owner's
 * directCall.
 */
package com.zalnelix.phone.android.healthnews.pubblico.action;

import android.view.View;
import android.widget.PopupWindow;

class DialClickListener implements View.OnClickListener {
    final PhoneDialer owner;
    final PopupWindow popup;
    final String number;

    DialClickListener(PhoneDialer owner, PopupWindow popup, String number) {
        this.owner = owner;
        this.popup = popup;
        this.number = number;
    }

    public void onClick(View view) {
        // A null popup is allowed, and the popup is dismissed before the call starts.
        if(this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }

        this.owner.directCall(this.number);
    }
}
