/*
 * Watches the verification-code input of UserForgetPassword and toggles its clear button; only the
 * after-change callback does anything.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CodeWatcher implements TextWatcher {

    CodeWatcher(UserForgetPassword forgetpassword) {
        this.forgetpassword = forgetpassword;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // GONE rather than INVISIBLE, so the button takes no layout space while the field is
        // empty; typing one character brings it back, and deleting the last one hides it.
        if(editable.length() > 0) {
            forgetpassword.clearVerifyButton.setVisibility(View.VISIBLE);
        } else {
            forgetpassword.clearVerifyButton.setVisibility(View.GONE);
        }
    }
    
    final UserForgetPassword forgetpassword;
}
