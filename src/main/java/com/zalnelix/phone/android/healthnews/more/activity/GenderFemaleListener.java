/*
 * Keeps the two gender checkboxes exclusive when the female box is clicked. If that box ends up
 * checked, gender becomes the female string and the male box is cleared; otherwise gender and both
 * boxes switch back to male.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

class GenderFemaleListener implements View.OnClickListener {
    
    final FeedBackEdit edit;
    
    GenderFemaleListener(FeedBackEdit edit2) {
        edit = edit2;
    }

    @Override
    public void onClick(View v) {
        edit.gender = "女";
        if (edit.femaleCheck.isChecked()) {
            edit.femaleCheck.setChecked(true);
            edit.maleCheck.setChecked(false);
        } else {
            edit.gender = "男";
            edit.femaleCheck.setChecked(false);
            edit.maleCheck.setChecked(true);
        }
    }

}
