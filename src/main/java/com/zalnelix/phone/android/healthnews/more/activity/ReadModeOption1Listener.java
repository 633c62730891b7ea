/*
 * Handles clicks on the read-mode checkbox at index 1. A click that checks it applies mode 1 and
 * saves 1 under pref_read_mode; a click that would uncheck it is undone, so the clicked box cannot
 * be turned off.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class ReadModeOption1Listener implements View.OnClickListener {

    final ImgAndTextSetting setting;

    ReadModeOption1Listener(ImgAndTextSetting setting2) {
        setting = setting2;
    }

    @Override
    public void onClick(View v) {
        if (setting.modeCheckBoxes[1].isChecked()) {
            setting.checkMode(1);
            PrefUtil.save(setting.context, "pref_read_mode", 1);
        } else {
            setting.modeCheckBoxes[1].setChecked(true);
        }
    }

}
