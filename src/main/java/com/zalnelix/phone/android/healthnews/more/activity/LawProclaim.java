/*
 * Static legal-notice page whose only logic chooses day or night colours for its title bar and
 * scrolling body. The colours are reapplied in onResume from the "pref_night_mode" preference,
 * where only "1" means night.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

/**
 * 法律声明页面
 */
public class LawProclaim extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.law_proclaim_page);
		init();
	}
	
	private void init() {
		initViews();
		loadData();
	}
	
	private void initViews() {
		setTitle("法律声明");
		initTitleBar();
	}
	
	private void loadData() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		applyNightMode();
	}
	
	private void applyNightMode() {
		String isNight = PrefUtil.getString(context, "pref_night_mode", "0");
		
		View rlTitleLayout = findViewById(R.id.lawTitleLayout);
		View svMain = findViewById(R.id.svMain);
		
		if ("1".equals(isNight)) {
			rlTitleLayout.setBackgroundColor(Color.parseColor("#1a1a1a"));
			svMain.setBackgroundResource(R.drawable.feedbackedit_night);
		} else {
			rlTitleLayout.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			svMain.setBackgroundResource(R.drawable.feedbackedit);
		}
		
		// Set after the background because assigning a background drawable can replace the view's
		// padding with the drawable's own; the values come from DensityUtil.dip2px with 14
		// horizontally and 16 vertically.
		svMain.setPadding(
				DensityUtil.dip2px(context, 14.0f), 
				DensityUtil.dip2px(context, 16.0f), 
				DensityUtil.dip2px(context, 14.0f), 
				DensityUtil.dip2px(context, 16.0f)); 
	}
}
