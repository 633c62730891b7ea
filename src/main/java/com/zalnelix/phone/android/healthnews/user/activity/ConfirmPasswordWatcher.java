/*
 * Shows the clear icon beside the confirm-password field of UserChangePassword while that field
 * has text and hides it when the field is empty; the before-change and on-change callbacks are
 * empty.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ConfirmPasswordWatcher implements TextWatcher {

    ConfirmPasswordWatcher(UserChangePassword changepassword) {
        this.changepassword = changepassword;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit, so clearing the field by any means hides the icon.
        if (editable.length() > 0) {
            changepassword.clearConfirmIcon.setVisibility(View.VISIBLE);
        } else {
            changepassword.clearConfirmIcon.setVisibility(View.GONE);
        }
    }
    
    final UserChangePassword changepassword;
}
