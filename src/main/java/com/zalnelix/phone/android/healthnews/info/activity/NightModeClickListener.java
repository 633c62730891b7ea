/*
 * Handles a tap on the night option in the reading-settings popup. It marks the night toggle
 * selected, switches the detail screen into night mode, dismisses the popup and reapplies the
 * screen theme. It then gives the popup its night background, icon and padding and recolors the
 * four font-size buttons from the stored pref_read_font_size. This way the cached window already
 * looks right when FontSizePopup shows it again.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

/**
 * 夜间模式点击监听器
 */
class NightModeClickListener implements View.OnClickListener {

    /**
     * These are views from the single popup layout inflated by FontSizePopup. They are shared with
     * DayModeClickListener, so both listeners restyle the same widgets.
     */
    final FontSizePopup fontSizePopup;
    final View nightModeView;
    final View dayModeView;
    final View popupContainer;
    final ImageView themeIcon;
    final Button fontButton1;
    final Button fontButton2;
    final Button fontButton3;
    final Button fontButton4;

    NightModeClickListener(FontSizePopup fontSizePopup, View nightModeView,
                           View dayModeView,
                           View popupContainer, ImageView themeIcon, Button fontButton1,
                           Button fontButton2,
                           Button fontButton3,
                           Button fontButton4) {
        this.fontSizePopup = fontSizePopup;
        this.nightModeView = nightModeView;
        this.dayModeView = dayModeView;
        this.popupContainer = popupContainer;
        this.themeIcon = themeIcon;
        this.fontButton1 = fontButton1;
        this.fontButton2 = fontButton2;
        this.fontButton3 = fontButton3;
        this.fontButton4 = fontButton4;
    }

    @Override
    public void onClick(View v) {
        // Both toggles switch to the night set of backgrounds with the night toggle selected,
        // matching what FontSizePopup draws for a stored pref_night_mode of 1.
        nightModeView.setBackgroundResource(R.drawable.infodetail_option_night_selected);
        dayModeView.setBackgroundResource(R.drawable.infodetail_option_night);
        fontSizePopup.detail.enableNightMode();
        fontSizePopup.popupWindow.dismiss();
        fontSizePopup.detail.applyTheme();
        // The popup is dismissed, but its views live on in the cached PopupWindow, so they are
        // restyled here for the next showing. Padding is reapplied below because a new background
        // drawable can reset it.
        popupContainer.setBackgroundResource(R.drawable.infodetail_set_bg_night);
        themeIcon.setImageResource(R.drawable.ic_theme_night);
        popupContainer.setPadding(DensityUtil.dip2px(fontSizePopup.detail.context, 20),
                DensityUtil.dip2px(fontSizePopup.detail.context, 20),
                DensityUtil.dip2px(fontSizePopup.detail.context, 20),
                DensityUtil.dip2px(fontSizePopup.detail.context, 20));
        // This uses the same index mapping as FontSizePopup: 0 LARGEST, 1 LARGER, 2 or absent
        // NORMAL, 3 SMALLER, and others NORMAL. Button colors follow the stored pref_night_mode,
        // so they are night colors only if that preference now holds "1".
        switch (PrefUtil.getInt(fontSizePopup.detail.context,
                "pref_read_font_size", 2)) {
            case 0:
                fontSizePopup.applyFontSizeButtons(WebSettings.TextSize.LARGEST,
                        fontButton1, fontButton2, fontButton3, fontButton4);
                break;
            case 1:
                fontSizePopup.applyFontSizeButtons(WebSettings.TextSize.LARGER,
                        fontButton1,
                        fontButton2, fontButton3, fontButton4);
                break;
            case 2:
                fontSizePopup.applyFontSizeButtons(WebSettings.TextSize.NORMAL,
                        fontButton1,
                        fontButton2, fontButton3, fontButton4);
                break;
            case 3:
                fontSizePopup.applyFontSizeButtons(WebSettings.TextSize.SMALLER,
                        fontButton1,
                        fontButton2, fontButton3, fontButton4);
                break;
            default:
                fontSizePopup.applyFontSizeButtons(WebSettings.TextSize.NORMAL,
                        fontButton1,
                        fontButton2, fontButton3, fontButton4);
                break;
        }
    }
}
