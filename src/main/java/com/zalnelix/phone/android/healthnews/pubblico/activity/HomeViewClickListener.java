/*
 * Forwards a click to the owning activity's share popup and passes the clicked view along.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

class HomeViewClickListener implements View.OnClickListener {
	HomeViewClickListener(Home.InfoPagerAdapter acti) {
		this.adapter = acti;
	}

	public void onClick(View v) {
		adapter.activity.showSharePopup(v);
	}
	final Home.InfoPagerAdapter adapter;
}
