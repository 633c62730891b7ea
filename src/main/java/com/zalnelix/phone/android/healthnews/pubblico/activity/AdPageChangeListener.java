/*
 * Hides the vertical scrollbar of the current page's channel list while a swipe of the home
 * ViewPager is being dragged, and shows it again once the swipe settles. The other page callbacks
 * do nothing.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.R;

class AdPageChangeListener implements ViewPager.OnPageChangeListener {

	final Home home;

	AdPageChangeListener(Home home) {
		this.home = home;
	}

	@Override
	public void onPageScrollStateChanged(int statusCode) {
		ListView listView = (ListView) home.channelViews.get(home.viewPager.getCurrentItem()).findViewById(
				R.id.lv_home_channel);

		// 1 and 2 are ViewPager's dragging and settling states. Idle (0) leaves the scrollbar as
		// it is.
		if (statusCode == 1) {
			listView.setVerticalScrollBarEnabled(false);
			listView.invalidate();
		} else if (statusCode == 2) {
			listView.setVerticalScrollBarEnabled(true);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
	}
}
