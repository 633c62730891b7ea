/*
 * Handles clicks on the font-size checkbox at index 3. A click that checks it applies size 3 and
 * saves 3 under pref_read_font_size; a click that would uncheck it is undone, so the clicked box
 * cannot be turned off by clicking.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class FontSizeOption3Listener implements View.OnClickListener {
    
    final TextSizeSetting setting;
    
    FontSizeOption3Listener(TextSizeSetting setting2) {
        setting = setting2;
    }

    @Override
    public void onClick(View v) {
        if (setting.sizeCheckBoxes[3].isChecked()) {
            setting.selectSize(3);
            PrefUtil.save(setting.context, "pref_read_font_size", 3);
        } else {
            setting.sizeCheckBoxes[3].setChecked(true);
        }
    }

}
