/*
 * Handles clicks on the read-mode checkbox at index 0. A click that checks it applies mode 0 and
 * saves 0 under pref_read_mode; a click that would uncheck it is undone, so the clicked box cannot
 * be turned off.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class ReadModeOption0Listener implements View.OnClickListener {

    final ImgAndTextSetting setting;

    ReadModeOption0Listener(ImgAndTextSetting setting2) {
        setting = setting2;
    }

    @Override
    public void onClick(View v) {
        if (setting.modeCheckBoxes[0].isChecked()) {
            setting.checkMode(0);
            PrefUtil.save(setting.context, "pref_read_mode", 0);
        } else {
            setting.modeCheckBoxes[0].setChecked(true);
        }
    }

}
