/*
 * Keeps the two gender checkboxes exclusive when the male box is clicked. If that box ends up
 * checked, gender becomes the male string and the female box is cleared; otherwise gender and both
 * boxes switch to female.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

class GenderMaleListener implements View.OnClickListener {
    
    final FeedBackEdit edit;
    
    GenderMaleListener(FeedBackEdit edit2) {
        edit = edit2;
    }

    @Override
    public void onClick(View v) {
        edit.gender = "男";
        if (edit.maleCheck.isChecked()) {
            edit.maleCheck.setChecked(true);
            edit.femaleCheck.setChecked(false);
        } else {
            edit.gender = "女";
            edit.maleCheck.setChecked(false);
            edit.femaleCheck.setChecked(true);
        }
    }

}
