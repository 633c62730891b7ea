/*
 * Shows the push-notification settings screen: six check boxes backed by boolean preferences, and
 * a line of text describing the daily silent period. onCreate runs initialize, which first finds
 * the check boxes and attaches a listener to each, then reads the stored flags into them. onResume
 * re-reads the silent period and night mode each time the screen returns to the front, so values
 * stored while it was hidden are shown.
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

public class NotificationSetting extends BaseActivity {
	private boolean switchNotify;
	private CheckBox notifyCheckBox;
	private boolean switchHealthInfo;
	private CheckBox healthInfoCheckBox;
	private boolean switchDrugstoreActivity;
	private CheckBox drugstoreActivityCheckBox;
	private boolean switchDrugPromotion;
	private CheckBox drugPromotionCheckBox;
	private boolean switchActivityNotify;
	private CheckBox activityNotifyCheckBox;
	private boolean switchSystemUpdate;
	private CheckBox systemUpdateCheckBox;
	/**
	 * One character per sub-category switch, '1' for on and '0' for off, in the order health info,
	 * drugstore activity, drug promotion, activity notify, system update; the master notify switch
	 * is not included. restoreSwitchStates replaces this initial array with one built from the
	 * stored flags.
	 */
	char[] buffer=new char[5];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_setting);
		initialize();
	}
	@Override
	protected void onResume() {
		super.onResume();
		updateSilentPeriodText();	
		applyNightMode();
	}
	private void applyNightMode() {
		// Night mode is the string "1"; the default "0" and any other stored value fall through to
		// the day palette.
		String mode = PrefUtil.getString(activity, "pref_night_mode", "0");
		View mainView = findViewById(R.id.main);
		View newsViewRight4 = findViewById(R.id.newsViewRight4);
		TextView newsTextLeft11 = (TextView) findViewById(R.id.newsTextLeft11);
		TextView newsTextLeft13 = (TextView) findViewById(R.id.newsTextLeft13);
		TextView newsTextLeft17 = (TextView) findViewById(R.id.newsTextLeft17);
		TextView textLeft3 = (TextView) findViewById(R.id.textLeft3);
		TextView textLeft4 = (TextView) findViewById(R.id.textLeft4);
		TextView textLeft5 = (TextView) findViewById(R.id.textLeft5);
		TextView textLeft6 = (TextView) findViewById(R.id.textLeft6);
		TextView newsTextLeft8 = (TextView) findViewById(R.id.newsTextLeft8);
		TextView textLeft10 = (TextView) findViewById(R.id.textLeft10);
		View newsViewRight7 = findViewById(R.id.newsViewRight7);
		View newsViewRight10 = findViewById(R.id.newsViewRight10);
		TextView textLeft11 = (TextView) findViewById(R.id.textLeft11);
		TextView textLeft12 = (TextView) findViewById(R.id.textLeft12);
		TextView textLeft13 = (TextView) findViewById(R.id.textLeft13);
		TextView textLeft14 = (TextView) findViewById(R.id.textLeft14);
		TextView textLeft15 = (TextView) findViewById(R.id.textLeft15);
		// Night palette: a dark background, light grey for the main labels and darker grey for
		// textLeft11 to textLeft15. The else branch sets the day colors for the same views, so
		// both branches must list the same set.
		if ("1".equals(mode)) {
			mainView.setBackgroundColor(Color.parseColor("#1a1a1a"));
			newsViewRight4.setBackgroundColor(Color.parseColor("#1a1a1a"));
			newsTextLeft11.setTextColor(Color.parseColor("#bfc3c6"));
			newsTextLeft13.setTextColor(Color.parseColor("#bfc3c6"));
			newsTextLeft17.setTextColor(Color.parseColor("#bfc3c6"));
			textLeft3.setTextColor(Color.parseColor("#bfc3c6"));
			textLeft4.setTextColor(Color.parseColor("#bfc3c6"));
			textLeft5.setTextColor(Color.parseColor("#bfc3c6"));
			textLeft6.setTextColor(Color.parseColor("#bfc3c6"));
			newsTextLeft8.setTextColor(Color.parseColor("#bfc3c6"));
			textLeft10.setTextColor(Color.parseColor("#bfc3c6"));
			newsViewRight7.setBackgroundResource(R.drawable.item_background_night);
			newsViewRight10.setBackgroundResource(R.drawable.item_background_night);
			textLeft11.setTextColor(Color.parseColor("#7a7a7a"));
			textLeft12.setTextColor(Color.parseColor("#7a7a7a"));
			textLeft13.setTextColor(Color.parseColor("#7a7a7a"));
			textLeft14.setTextColor(Color.parseColor("#7a7a7a"));
			textLeft15.setTextColor(Color.parseColor("#7a7a7a"));
		} else {
			mainView.setBackgroundColor(Color.WHITE);
			newsViewRight4.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			newsTextLeft11.setTextColor(Color.parseColor("#4f4f4f"));
			newsTextLeft13.setTextColor(Color.parseColor("#4f4f4f"));
			newsTextLeft17.setTextColor(Color.parseColor("#4f4f4f"));
			textLeft3.setTextColor(Color.parseColor("#4f4f4f"));
			textLeft4.setTextColor(Color.parseColor("#4f4f4f"));
			textLeft5.setTextColor(Color.parseColor("#4f4f4f"));
			textLeft6.setTextColor(Color.parseColor("#4f4f4f"));
			newsTextLeft8.setTextColor(Color.parseColor("#4f4f4f"));
			textLeft10.setTextColor(Color.parseColor("#4f4f4f"));
			newsViewRight7.setBackgroundResource(R.drawable.item_background);
			newsViewRight10.setBackgroundResource(R.drawable.item_background);
			textLeft11.setTextColor(Color.parseColor("#c4c4c4"));
			textLeft12.setTextColor(Color.parseColor("#c4c4c4"));
			textLeft13.setTextColor(Color.parseColor("#c4c4c4"));
			textLeft14.setTextColor(Color.parseColor("#c4c4c4"));
			textLeft15.setTextColor(Color.parseColor("#c4c4c4"));
		}
	}
	private void initialize() {
		// setupViews must run first because it assigns the check box fields that
		// restoreSwitchStates dereferences, and it registers the listeners before the stored
		// states are applied.
		setupViews();
		restoreSwitchStates();
	}
	private void setupViews(){
		setTitle("推送设置");
		initTitleBar();
		findViewById(R.id.silentTime).setOnClickListener(new OpenSilentTimeClick(this));
		notifyCheckBox = (CheckBox)findViewById(R.id.notifyCheckBox);
		notifyCheckBox.setOnCheckedChangeListener(new PushNotifyCheckListener(this));

		healthInfoCheckBox = (CheckBox)findViewById(R.id.healthInfoCheckBox);
		healthInfoCheckBox.setOnCheckedChangeListener(new PushHealthInfoCheckListener(this));

		drugstoreActivityCheckBox = (CheckBox)findViewById(R.id.drugstoreActivityCheckBox);
		drugstoreActivityCheckBox.setOnCheckedChangeListener(new PushDrugstoreCheckListener(this));

		drugPromotionCheckBox = (CheckBox)findViewById(R.id.drugPromotionCheckBox);
		drugPromotionCheckBox.setOnCheckedChangeListener(new PushDrugPromotionCheckListener(this));

		activityNotifyCheckBox = (CheckBox)findViewById(R.id.activityNotifyCheckBox);
		activityNotifyCheckBox.setOnCheckedChangeListener(new PushActivityNotifyCheckListener(this));

		systemUpdateCheckBox = (CheckBox)findViewById(R.id.systemUpdateCheckBox);
		systemUpdateCheckBox.setOnCheckedChangeListener(new PushSystemUpdateCheckListener(this));
	}
	
	private void restoreSwitchStates() {
		// Every flag defaults to true, so a key that has never been written counts as switched on.
		switchNotify = PrefUtil.getBoolean(activity, "pref_push_setting_status_notify", true);
		switchHealthInfo = PrefUtil.getBoolean(activity, "pref_push_setting_status_health_info", true);
		switchDrugstoreActivity = PrefUtil.getBoolean(activity, "pref_push_setting_status_drugstore_activity", true);
		switchDrugPromotion = PrefUtil.getBoolean(activity, "pref_push_setting_status_drug_promotion", true);
		switchActivityNotify = PrefUtil.getBoolean(activity, "pref_push_setting_status_activity_notify", true);
		switchSystemUpdate = PrefUtil.getBoolean(activity, "pref_push_setting_status_system_update", true);
		// Built after all six reads so it mirrors the stored values; health info on and the rest
		// off gives {'1','0','0','0','0'}.
		buffer = new char[] { switchHealthInfo ? '1' : '0', switchDrugstoreActivity ? '1' : '0', switchDrugPromotion ? '1' : '0',
				switchActivityNotify ? '1' : '0', switchSystemUpdate ? '1' : '0' };

		// Checking a box whose state differs from its layout state fires the listener registered
		// in setupViews.
		notifyCheckBox.setChecked(switchNotify);
		healthInfoCheckBox.setChecked(switchHealthInfo);
		drugstoreActivityCheckBox.setChecked(switchDrugstoreActivity);
		drugPromotionCheckBox.setChecked(switchDrugPromotion);
		activityNotifyCheckBox.setChecked(switchActivityNotify);
		systemUpdateCheckBox.setChecked(switchSystemUpdate);
	}
	protected void updateSilentPeriodText() {
		TextView text = (TextView)findViewById(R.id.silentPeriodText);
		int start = PrefUtil.getInt(activity, "pref_push_setting_silent_start_time", 0);
		int duration = PrefUtil.getInt(activity, "pref_push_setting_silent_duration_time", 0);
		// Duration 0 shows "none" and 24 shows "all day"; any other value is shown as a start-end
		// range in whole hours.
		if(duration==0){
			text.setText("静音时段：无");
		}else if(duration==24){
			text.setText("静音时段：全天");
		}else{
			StringBuilder sb =new StringBuilder("每日");
			// Hours below 10 get a leading zero, so start 8 is written as 08:00.
			sb.append(start/10>=1?"":"0").append(start).append(":00");
			sb.append("-");
			// For start 8 and duration 4 the end is 12, giving 每日08:00-12:00.
			int end = start+duration;
			if(end<24){
				sb.append(end/10>=1?"":"0").append(end).append(":00");
				text.setText(sb.toString());
			}else{
				// A range past midnight wraps to the next day: start 22 and duration 9 give 31,
				// then 7, and the text 每日22:00-次日07:00.
				end = end-24;
				sb.append("次日").append(end/10>=1?"":"0").append(end).append(":00");
				text.setText(sb.toString());
			}
		}
	}
}
