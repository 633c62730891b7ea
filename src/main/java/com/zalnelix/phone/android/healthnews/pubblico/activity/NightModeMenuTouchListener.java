/*
 * Touch feedback for a menu entry. On press, the icon swaps to the pressed night-mode drawable and
 * the label takes a highlight color. On release, the normal drawable returns and the label color
 * is chosen from the stored pref_night_mode setting.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

class NightModeMenuTouchListener implements android.view.View.OnTouchListener {
    final Home home;
    final ImageView icon;
    final TextView label;
    final Resources resources;

    NightModeMenuTouchListener(Home home1, Resources resources1, ImageView imageview, TextView textview) {
        home = home1;
        resources = resources1;
        icon = imageview;
        label = textview;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        Drawable drawable;
        // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; moves and any other actions
        // change nothing.
        if (motionevent.getAction() == 0) {
            drawable = resources.getDrawable(R.drawable.menu_night_mode_pressed);
            icon.setImageDrawable(drawable);
            label.setTextColor(0xff267ec2);
        } else if (motionevent.getAction() == 1) {
            drawable = resources.getDrawable(R.drawable.menu_night_mode);
            icon.setImageDrawable(drawable);
            // A stored "1" picks the night label color. Anything else, including the default "0"
            // used when the preference is missing, picks the day color.
            if ("1".equals(PrefUtil.getString(home.context, "pref_night_mode", "0")))
                label.setTextColor(0xff747474);
            else
                label.setTextColor(0xff222e36);
        }
        // Returning false leaves the event unconsumed, so the view's click handling still runs.
        return false;
    }
}
