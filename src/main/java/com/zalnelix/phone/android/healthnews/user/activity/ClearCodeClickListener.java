/*
 * Click handler that empties the verification-code input of UserForgetPassword, reaching the field
 * through the activity it is given.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class ClearCodeClickListener implements View.OnClickListener {

    ClearCodeClickListener(UserForgetPassword forgetpassword) {
        this.forgetpassword = forgetpassword;
    }

    @Override
    public void onClick(View v) {
        forgetpassword.verifyInput.setText("");
    }
    
    final UserForgetPassword forgetpassword;
}
