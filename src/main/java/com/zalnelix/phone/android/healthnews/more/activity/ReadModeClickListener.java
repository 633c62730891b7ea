/*
 * Handles clicks on the third read-mode checkbox of ImgAndTextSetting and stores mode 2 under
 * pref_read_mode, so that box can be selected but never cleared by clicking.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

/**
 * 阅读模式.
 */
class ReadModeClickListener implements View.OnClickListener {
    ReadModeClickListener(ImgAndTextSetting imgAndTextSetting) {
        this.imgAndTextSetting = imgAndTextSetting;
    }

    public void onClick(View v) {
        // A CheckBox has already toggled when onClick runs, so a checked box here means the user
        // just selected it.
        if (imgAndTextSetting.modeCheckBoxes[2].isChecked()) {
            imgAndTextSetting.checkMode(2);
            PrefUtil.putValue(imgAndTextSetting.context, "pref_read_mode", 2);
        } else {
            // The click has just unchecked the current mode, so re-checking it keeps mode 2
            // selected.
            imgAndTextSetting.modeCheckBoxes[2].setChecked(true);
        }
    }

    private final ImgAndTextSetting imgAndTextSetting;
}
