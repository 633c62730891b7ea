/*
 * Handles clicks on the font-size checkbox at index 1. A click that checks it applies size 1 and
 * saves 1 under pref_read_font_size; a click that would uncheck it is undone, so the clicked box
 * cannot be turned off.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class FontSizeOption1Listener implements View.OnClickListener {

    final TextSizeSetting setting;

    FontSizeOption1Listener(TextSizeSetting setting2) {
        setting = setting2;
    }

    @Override
    public void onClick(View v) {
        if (setting.sizeCheckBoxes[1].isChecked()) {
            setting.selectSize(1);
            PrefUtil.save(setting.context, "pref_read_font_size", 1);
        } else {
            setting.sizeCheckBoxes[1].setChecked(true);
        }
    }

}
