/*
 * Shows the reading-settings popup of the detail screen and styles its controls. On the first
 * click the layout is inflated and styled from pref_night_mode and pref_read_font_size. Its four
 * font-size buttons and two theme toggles get listeners that share this object and the same view
 * instances. The PopupWindow is then cached in popupWindow, and later clicks just show it again at
 * the same place. applyFontSizeButtons is the styling routine for the font buttons, called here
 * and by every listener after it changes a setting.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

/**
 * 字号设置弹出框监听器
 */
class FontSizePopup implements View.OnClickListener {

    /**
     * This is the activity whose context, resources, preferences and views the popup and all its
     * listeners work through.
     */
    final InfoDetail detail;

    /**
     * Null until the first click. Afterwards the same window, with its inflated views and
     * listeners, is reused for every show.
     */
    PopupWindow popupWindow;

    FontSizePopup(InfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // The clicked view becomes the parent passed to showAtLocation, which uses it to find the
        // window to attach to.
        showFontSizePopup(v);
    }

    /**
     * 显示设置字体弹出框
     */
    private void showFontSizePopup(View parent) {
        // Y offset of the popup, taken from the info_popup_height dimension and passed through
        // DensityUtil.dip2px.
        int topMarigin = DensityUtil.dip2px(detail.context, detail.getResources()
                .getDimension(R.dimen.info_popup_height));
        // Display width in pixels. The popup is made this wide minus a margin on each side.
        int popupWidth = detail.getWindowManager().getDefaultDisplay().getWidth();
        // Reuse branch: the window already holds its listeners and was last restyled by them, so
        // it is shown unchanged at the same offset as the first time.
        if (popupWindow != null) {
            // With NO_GRAVITY, x and y are measured from the top-left corner. x is dip2px(10), the
            // same margin subtracted twice from the width, so the gaps on the left and right are
            // equal.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, DensityUtil.dip2px(detail.context, 10), topMarigin);
        } else {
            // Inflated with a null root, so the popup's size comes from the PopupWindow dimensions
            // set below rather than from a parent.
            View pop = LayoutInflater.from(detail.context).inflate(R.layout.info_popup_detail_night_font, null);
            // 屏幕左右两边各留出10的间距
            popupWindow = new PopupWindow(parent,
                    popupWidth - DensityUtil.dip2px(detail.context, 10) * 2,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The constructor above received the clicked view as its content, and this call
            // replaces it with the inflated layout. Width example: if dip2px(10) gives 30 on a
            // 1080-pixel display, the popup is 1080 - 60 = 1020 pixels wide, and its height wraps
            // the content.
            popupWindow.setContentView(pop);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);

            // Only the string "1" means night. Any other value, including an absent one, gives the
            // day background and icon.
            View popupContainer = pop.findViewById(R.id.infodetail_set_container);
            ImageView themeIcon = (ImageView) pop.findViewById(R.id.ic_theme);
            if (PrefUtil.getString(detail.context, "pref_night_mode", "0").equals("1")) {
                popupContainer.setBackgroundResource(R.drawable.infodetail_set_bg_night);
                themeIcon.setImageResource(R.drawable.ic_theme_night);
            } else {
                popupContainer.setBackgroundResource(R.drawable.infodetail_set_bg_day);
                themeIcon.setImageResource(R.drawable.ic_theme_day);
            }
            // Padding follows the background because a background drawable can bring its own
            // padding. The value 20 on every side is the same one the day and night listeners
            // restore.
            popupContainer.setPadding(DensityUtil.dip2px(detail.context, 20),
                    DensityUtil.dip2px(detail.context, 20), DensityUtil.dip2px(detail.context, 20),
                    DensityUtil.dip2px(detail.context, 20));

            // Buttons 1 to 4 stand for SMALLER, NORMAL, LARGER and LARGEST in that order, as shown
            // by which one applyFontSizeButtons highlights and which listener each gets below.
            Button fontButton1 = (Button) pop.findViewById(R.id.infodetail_font_text1);
            Button fontButton2 = (Button) pop.findViewById(R.id.infodetail_font_text2);
            Button fontButton3 = (Button) pop.findViewById(R.id.infodetail_font_text3);
            Button fontButton4 = (Button) pop.findViewById(R.id.infodetail_font_text4);
            // Stored indices run the opposite way from the buttons: 0 is LARGEST, 1 LARGER, 2
            // NORMAL and 3 SMALLER. An absent preference reads as 2, and any other value also
            // gives NORMAL. For example, a stored 1 highlights the third button.
            switch (PrefUtil.getInt(detail.context, "pref_read_font_size", 2)) {
                case 0:
                    applyFontSizeButtons(WebSettings.TextSize.LARGEST, fontButton1, fontButton2, fontButton3, fontButton4);
                    break;
                case 1:
                    applyFontSizeButtons(WebSettings.TextSize.LARGER, fontButton1, fontButton2, fontButton3, fontButton4);
                    break;
                case 2:
                    applyFontSizeButtons(WebSettings.TextSize.NORMAL, fontButton1, fontButton2, fontButton3, fontButton4);
                    break;
                case 3:
                    applyFontSizeButtons(WebSettings.TextSize.SMALLER, fontButton1, fontButton2, fontButton3, fontButton4);
                    break;
                default:
                    applyFontSizeButtons(WebSettings.TextSize.NORMAL, fontButton1, fontButton2, fontButton3, fontButton4);
                    break;
            }
            // Each listener gets all four buttons so it can move the highlight after storing its
            // index. The first button stores 3, the second 2, the third 1 and the fourth 0.
            fontButton1.setOnClickListener(new FontSizeSmallerClickListener(this, fontButton1, fontButton2, fontButton3, fontButton4));
            fontButton2.setOnClickListener(new FontSizeNormalClickListener(this, fontButton1, fontButton2, fontButton3, fontButton4));
            fontButton3.setOnClickListener(new FontSizeLargerClickListener(this, fontButton1, fontButton2, fontButton3, fontButton4));
            fontButton4.setOnClickListener(new FontSizeLargestClickListener(this, fontButton1, fontButton2, fontButton3, fontButton4));

            View nightModeView = pop.findViewById(R.id.night_mode);
            View dayModeView = pop.findViewById(R.id.day_mode);
            // The stored string is parsed as an integer, so it must be numeric. 0 selects the day
            // toggle, 1 the night toggle with night backgrounds, and any other number gets the day
            // styling.
            switch (Integer.parseInt(PrefUtil.getString(detail.context, "pref_night_mode",
                    "0"))) {
                case 0:
                    nightModeView.setBackgroundResource(R.drawable.infodetail_option_day);
                    dayModeView.setBackgroundResource(R.drawable.infodetail_option_day_selected);
                    break;
                case 1:
                    nightModeView.setBackgroundResource(R.drawable.infodetail_option_night_selected);
                    dayModeView.setBackgroundResource(R.drawable.infodetail_option_night);
                    break;
                default:
                    nightModeView.setBackgroundResource(R.drawable.infodetail_option_day);
                    dayModeView.setBackgroundResource(R.drawable.infodetail_option_day_selected);
                    break;
            }

            // The mode listeners also receive the container, icon and font buttons, because
            // switching theme restyles the whole popup for its next showing.
            nightModeView.setOnClickListener(new NightModeClickListener(this, nightModeView,
                    dayModeView, popupContainer, themeIcon, fontButton1, fontButton2, fontButton3,
                    fontButton4));
            dayModeView.setOnClickListener(new DayModeClickListener(this, nightModeView,
                    dayModeView, popupContainer, themeIcon, fontButton1, fontButton2, fontButton3,
                    fontButton4));

            // Outside touches and focus let the popup close on a tap elsewhere or on back. The
            // empty BitmapDrawable gives the window a background, which PopupWindow needs on older
            // platform versions for those dismissals to work.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Shown last, once all styling and listeners are in place, at the same position the
            // reuse branch uses.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, DensityUtil.dip2px(detail.context, 10), topMarigin);
        }
    }

    /**
     * 将设置字号的popupwindow内部4个按钮设置为某种状态。
     */
    final void applyFontSizeButtons(WebSettings.TextSize newSize,
                                    Button fontButton1,
                                    Button fontButton2,
                                    Button fontButton3,
                                    Button fontButton4) {
        // The night-mode preference is read on every call rather than passed in, so colors match
        // whatever is stored at that moment. Each branch gives all four buttons the same text
        // color and exactly one the selected background.
        String isReadNight = PrefUtil.getString(detail.context,
                "pref_night_mode",
                "0");
        // SMALLER highlights the first button, NORMAL the second, LARGER the third and LARGEST the
        // fourth. SMALLEST and any other size fall to the default.
        switch (newSize) {
            case SMALLER:
                if ("1".equals(isReadNight)) {// 夜晚模式
                    // Only "1" counts as night. Night gives every button the same parsed color
                    // with night backgrounds, and any other value takes the day branch.
                    fontButton1.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton2.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton3.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton4.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton1.setBackgroundResource(R.drawable.infodetail_option_night_selected);
                    fontButton2.setBackgroundResource(R.drawable.infodetail_option_night);
                    fontButton3.setBackgroundResource(R.drawable.infodetail_option_night);
                    fontButton4.setBackgroundResource(R.drawable.infodetail_option_night);
                } else {// 白天模式
                    fontButton1.setTextColor(Color.BLACK);
                    fontButton2.setTextColor(Color.BLACK);
                    fontButton3.setTextColor(Color.BLACK);
                    fontButton4.setTextColor(Color.BLACK);
                    fontButton1.setBackgroundResource(R.drawable.infodetail_option_day_selected);
                    fontButton2.setBackgroundResource(R.drawable.infodetail_option_day);
                    fontButton3.setBackgroundResource(R.drawable.infodetail_option_day);
                    fontButton4.setBackgroundResource(R.drawable.infodetail_option_day);
                }
                break;
            case NORMAL:
                if ("1".equals(isReadNight)) {// 夜晚模式
                    fontButton1.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton2.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton3.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton4.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton1.setBackgroundResource(R.drawable.infodetail_option_night);
                    fontButton2.setBackgroundResource(R.drawable.infodetail_option_night_selected);
                    fontButton3.setBackgroundResource(R.drawable.infodetail_option_night);
                    fontButton4.setBackgroundResource(R.drawable.infodetail_option_night);
                } else {// 白天模式
                    fontButton1.setTextColor(Color.BLACK);
                    fontButton2.setTextColor(Color.BLACK);
                    fontButton3.setTextColor(Color.BLACK);
                    fontButton4.setTextColor(Color.BLACK);
                    fontButton1.setBackgroundResource(R.drawable.infodetail_option_day);
                    fontButton2.setBackgroundResource(R.drawable.infodetail_option_day_selected);
                    fontButton3.setBackgroundResource(R.drawable.infodetail_option_day);
                    fontButton4.setBackgroundResource(R.drawable.infodetail_option_day);
                }
                break;
            case LARGER:
                if ("1".equals(isReadNight)) {// 夜晚模式
                    fontButton1.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton2.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton3.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton4.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton1.setBackgroundResource(R.drawable.infodetail_option_night);
                    fontButton2.setBackgroundResource(R.drawable.infodetail_option_night);
                    fontButton3.setBackgroundResource(R.drawable.infodetail_option_night_selected);
                    fontButton4.setBackgroundResource(R.drawable.infodetail_option_night);
                } else {// 白天模式
                    fontButton1.setTextColor(Color.BLACK);
                    fontButton2.setTextColor(Color.BLACK);
                    fontButton3.setTextColor(Color.BLACK);
                    fontButton4.setTextColor(Color.BLACK);
                    fontButton1.setBackgroundResource(R.drawable.infodetail_option_day);
                    fontButton2.setBackgroundResource(R.drawable.infodetail_option_day);
                    fontButton3.setBackgroundResource(R.drawable.infodetail_option_day_selected);
                    fontButton4.setBackgroundResource(R.drawable.infodetail_option_day);
                }
                break;
            case LARGEST:
                if ("1".equals(isReadNight)) {// 夜晚模式
                    fontButton1.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton2.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton3.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton4.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton1.setBackgroundResource(R.drawable.infodetail_option_night);
                    fontButton2.setBackgroundResource(R.drawable.infodetail_option_night);
                    fontButton3.setBackgroundResource(R.drawable.infodetail_option_night);
                    fontButton4.setBackgroundResource(R.drawable.infodetail_option_night_selected);
                } else {// 白天模式
                    fontButton1.setTextColor(Color.BLACK);
                    fontButton2.setTextColor(Color.BLACK);
                    fontButton3.setTextColor(Color.BLACK);
                    fontButton4.setTextColor(Color.BLACK);
                    fontButton1.setBackgroundResource(R.drawable.infodetail_option_day);
                    fontButton2.setBackgroundResource(R.drawable.infodetail_option_day);
                    fontButton3.setBackgroundResource(R.drawable.infodetail_option_day);
                    fontButton4.setBackgroundResource(R.drawable.infodetail_option_day_selected);
                }
                break;
            // Reached by SMALLEST and by any other enum value. It is styled exactly like NORMAL,
            // so the second button is highlighted.
            default:
                if ("1".equals(isReadNight)) {// 夜晚模式
                    fontButton1.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton2.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton3.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton4.setTextColor(Color.parseColor("#bfc3c6"));
                    fontButton1.setBackgroundResource(R.drawable.infodetail_option_night);
                    fontButton2.setBackgroundResource(R.drawable.infodetail_option_night_selected);
                    fontButton3.setBackgroundResource(R.drawable.infodetail_option_night);
                    fontButton4.setBackgroundResource(R.drawable.infodetail_option_night);
                } else {// 白天模式
                    fontButton1.setTextColor(Color.BLACK);
                    fontButton2.setTextColor(Color.BLACK);
                    fontButton3.setTextColor(Color.BLACK);
                    fontButton4.setTextColor(Color.BLACK);
                    fontButton1.setBackgroundResource(R.drawable.infodetail_option_day);
                    fontButton2.setBackgroundResource(R.drawable.infodetail_option_day_selected);
                    fontButton3.setBackgroundResource(R.drawable.infodetail_option_day);
                    fontButton4.setBackgroundResource(R.drawable.infodetail_option_day);
                }
                break;
        }
    }
}
