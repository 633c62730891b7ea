/*
 * Handles clicks on the font-size checkbox at index 0. A click that checks it applies size 0 and
 * saves 0 under pref_read_font_size; a click that would uncheck it is undone, so the clicked box
 * cannot be turned off.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class FontSizeOption0Listener implements View.OnClickListener{

    final TextSizeSetting setting;

    FontSizeOption0Listener(TextSizeSetting setting2) {
        setting = setting2;
    }

    @Override
    public void onClick(View v) {
        if (setting.sizeCheckBoxes[0].isChecked()) {
            setting.selectSize(0);
            PrefUtil.save(setting.context, "pref_read_font_size", 0);
        } else {
            setting.sizeCheckBoxes[0].setChecked(true);
        }
    }

}
