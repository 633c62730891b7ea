/*
 * Lets the user pick a reading mode from checkboxes that act as a single choice, and colours the
 * page for day or night. onCreate binds three checkboxes to their click listeners and ticks the
 * one matching the saved "pref_read_mode" value, which defaults to 0. checkMode unticks every box
 * except the chosen one. Each onResume reapplies the palette from the "pref_night_mode"
 * preference, so a change made on another screen shows when the user returns.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

/**
 * 图文设置
 */
public class ImgAndTextSetting extends BaseActivity  {
	/** 阅读模式*/
	private int readMode = 0;
	/** 阅读模式选项*/
	CheckBox[] modeCheckBoxes = new CheckBox[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_text_setting_page);
		init();
	}
	
	private void init() {
		initViews();
		loadSettings();
	}
	
	private void initViews() {
		setTitle("图文设置");
		
		initTitleBar();
		
		modeCheckBoxes[0] = (CheckBox) findViewById(R.id.readModeCheckBox0);
		modeCheckBoxes[1] = (CheckBox) findViewById(R.id.readModeCheckBox1);
		modeCheckBoxes[2] = (CheckBox) findViewById(R.id.readModeCheckBox2);
		
		modeCheckBoxes[0].setOnClickListener(new ReadModeOption0Listener(this));
		modeCheckBoxes[1].setOnClickListener(new ReadModeOption1Listener(this));
		modeCheckBoxes[2].setOnClickListener(new ReadModeClickListener(this));
	}
	
	private void loadSettings() {
		readMode = PrefUtil.getInt(context, "pref_read_mode", 0);
		checkMode(readMode);
	}
	
	/**
	 * Ticks the box at index mode and unticks the other two; for mode 1, boxes 0 and 2 are cleared
	 * and box 1 is set. A value outside 0 to 2 leaves all three unticked.
	 */
	void checkMode(int mode) {
		for (int i = 0; i < 3; i++) {
			if (i != mode) {
				modeCheckBoxes[i].setChecked(false);
			} else {
				modeCheckBoxes[i].setChecked(true);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		applyNightMode();
	}
	
	private void applyNightMode() {
		String isNight = PrefUtil.getString(context, "pref_night_mode", "0");

		View llMain = findViewById(R.id.llMain);
		View headLine = findViewById(R.id.headLine);
		TextView txtHeadline = (TextView)findViewById(R.id.txtHeadline);
		
		TextView base1 = (TextView)findViewById(R.id.base1);
		TextView base2 = (TextView)findViewById(R.id.base2);

		View firstHeadSplit = findViewById(R.id.FirstHeadSplit);
		View secondHeadSplit = findViewById(R.id.SecondHeadSplit);
		
		TextView smallText = (TextView)findViewById(R.id.smallText);
		TextView noDownloadImg = (TextView)findViewById(R.id.noDownloadImg);
		TextView pic3G4G = (TextView)findViewById(R.id.pic3G4G);
		
		// Only the string "1" selects night colours. A missing preference falls back to "0", and
		// any other value gets the day palette. "#fff8f8f8" carries a full alpha byte in ARGB
		// form.
		if ("1".equals(isNight)) {
			llMain.setBackgroundColor(Color.parseColor("#1a1a1a"));
			headLine.setBackgroundColor(Color.parseColor("#1a1a1a"));

			txtHeadline.setTextColor(Color.parseColor("#bfc3c6"));
			base1.setTextColor(Color.parseColor("#bfc3c6"));
			base2.setTextColor(Color.parseColor("#bfc3c6"));
			
			firstHeadSplit.setBackgroundResource(R.drawable.feedbackedit_night);
			secondHeadSplit.setBackgroundColor(Color.parseColor("#1a1a1a"));
			
			smallText.setTextColor(Color.parseColor("#7a7a7a"));
			noDownloadImg.setTextColor(Color.parseColor("#7a7a7a"));
			pic3G4G.setTextColor(Color.parseColor("#7a7a7a"));
		} else {
			llMain.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			headLine.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			txtHeadline.setTextColor(Color.parseColor("#4f4f4f"));
			base1.setTextColor(Color.parseColor("#4f4f4f"));
			base2.setTextColor(Color.parseColor("#4f4f4f"));
			
			firstHeadSplit.setBackgroundResource(R.drawable.feedbackedit);
			secondHeadSplit.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			
			smallText.setTextColor(Color.parseColor("#999fa5"));
			noDownloadImg.setTextColor(Color.parseColor("#999fa5"));
			pic3G4G.setTextColor(Color.parseColor("#999fa5"));
		}

	}
}
