/*
 * Gives touch feedback for a menu entry on the home screen. Pressing swaps in the pressed icon and
 * a blue title. Releasing restores the normal icon and picks the title colour from the night-mode
 * preference.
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

class ThemeTouchListener implements View.OnTouchListener {
	final Home home;
	final Resources resources;
	final ImageView iconView ;
	final TextView titleView ; 

	ThemeTouchListener(Home home, Resources resources, ImageView iconView,
			TextView titleView) {
		this.home = home;
		this.resources = resources ; 
		this.iconView = iconView ; 
		this.titleView = titleView ; 
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Drawable drawable = this.resources
					.getDrawable(R.drawable.menu_more);
			iconView.setImageDrawable(drawable);
			titleView.setTextColor(0xff267ec2);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			Drawable drawable = this.resources
					.getDrawable(R.drawable.widget_menu_more_icon_bg);
			iconView.setImageDrawable(drawable);
			// change font color
			if ("1".equals(PrefUtil.getString(home.context,
					"pref_night_mode", "0"))) {
				titleView.setTextColor(0xff747474);
			} else {
				titleView.setTextColor(0xff222e36);
			}
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still runs
		// after this feedback.
		return false;
	}

}
