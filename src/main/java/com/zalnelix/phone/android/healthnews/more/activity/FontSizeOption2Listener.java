/*
 * Handles clicks on the font-size checkbox at index 2. A click that checks it applies size 2 and
 * saves 2 under pref_read_font_size; a click that would uncheck it is undone, so the clicked box
 * cannot be turned off.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class FontSizeOption2Listener implements View.OnClickListener {

    final TextSizeSetting setting;

    FontSizeOption2Listener(TextSizeSetting setting2) {
        setting = setting2;
    }

    @Override
    public void onClick(View v) {
        if (setting.sizeCheckBoxes[2].isChecked()) {
            setting.selectSize(2);
            PrefUtil.save(setting.context, "pref_read_font_size", 2);
        } else {
            setting.sizeCheckBoxes[2].setChecked(true);
        }
    }

}
