/*
 * Handles a tap on the fourth font-size button. Index 0 (LARGEST) is stored on the detail screen
 * and in pref_read_font_size, and the fourth button is highlighted. The detail layout is then
 * re-inflated, rebound and rethemed before the popup closes.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

/**
 * 字号最大点击监听器
 */
class FontSizeLargestClickListener implements View.OnClickListener {

    final FontSizePopup fontSizePopup;
    final Button fontButton1;
    final Button fontButton2;
    final Button fontButton3;
    final Button fontButton4;

    FontSizeLargestClickListener(FontSizePopup fontSizePopup, Button fontButton1,
                                 Button fontButton2,
                                 Button fontButton3,
                                 Button fontButton4) {
        this.fontSizePopup = fontSizePopup;
        this.fontButton1 = fontButton1;
        this.fontButton2 = fontButton2;
        this.fontButton3 = fontButton3;
        this.fontButton4 = fontButton4;
    }

    @Override
    public void onClick(View v) {
        fontSizePopup.detail.fontSizeIndex = 0;
        PrefUtil.put(fontSizePopup.detail.context, "pref_read_font_size",
                Integer.valueOf(0));
        fontSizePopup.detail.mWebView.invalidate();
        fontSizePopup.applyFontSizeButtons(WebSettings.TextSize.LARGEST, fontButton1, fontButton2,
                fontButton3, fontButton4);
        // setContentView replaces the whole activity layout, so initViews must follow to bind the
        // new views and applyTheme to restyle them. The popup is only dismissed after all of that.
        fontSizePopup.detail.setContentView(R.layout.info_activity_detail);
        fontSizePopup.detail.initViews();
        fontSizePopup.detail.applyTheme();
        fontSizePopup.popupWindow.dismiss();
    }
}
