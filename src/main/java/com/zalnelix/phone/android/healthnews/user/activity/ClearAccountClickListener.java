/*
 * Click handler that empties the account input of UserForgetPassword; it holds the activity only
 * to reach that field.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class ClearAccountClickListener implements View.OnClickListener {

    ClearAccountClickListener(UserForgetPassword forgetpassword) {
        this.forgetpassword = forgetpassword;
    }

    @Override
    public void onClick(View v) {
        forgetpassword.accountInput.setText("");
    }
    
    final UserForgetPassword forgetpassword;
}
