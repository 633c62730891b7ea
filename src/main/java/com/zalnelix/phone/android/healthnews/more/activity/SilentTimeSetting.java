/*
 * Screen for choosing a daily do-not-disturb period in whole hours, with one seek bar for the
 * start hour and another for the duration. onCreate binds the views, attaches the seek bar
 * listeners and a save listener in the title bar, restores both bars from the default shared
 * preferences and refreshes the labels. Pressing back saves both hours to preferences and passes
 * an "HH:00-HH:00" range string to GlobalUtil.setMuteTime. Night mode colours are reapplied on
 * every resume.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

/**
 * 免扰时段设置
 */
public class SilentTimeSetting extends BaseActivity
{
    /**
     * Default shared preferences; the two keys read in setupViews must match the ones written in
     * saveSettings.
     */
    private SharedPreferences preferences;
    /**
     * Progress is the start hour; updateLabels, saveSettings and buildMuteTimeRange read it
     * directly rather than a cached copy.
     */
    private SeekBar startSeekBar;
    /**
     * Progress is the duration in hours; 0 means no silent period and 24 means the whole day.
     */
    private SeekBar durationSeekBar;
    private TextView startTimeText;
    private TextView durationText;
    private TextView silentRangeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.silent_time_setting);
        init();
    }

    /**
     * bindViews must run first, because setupViews uses the seek bars and preferences it sets.
     */
    private void init() {
        bindViews();
        setupViews();
    }

    private void bindViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

		startSeekBar = (SeekBar) findViewById(R.id.seekbar_start);
		durationSeekBar = (SeekBar) findViewById(R.id.seekbar_duration);
    }

	private void setupViews() {
        // top bar
        setTitle("免扰设置");

		// 右边
        View tv_tip = findViewById(R.id.tv_tip);
        tv_tip.setVisibility(View.VISIBLE);
        // The top-bar tip view is made visible and becomes the save control.
        tv_tip.setOnClickListener(new SilentTimeSaveClickListener(this));

        // body
        startTimeText = (TextView) findViewById(R.id.txt_start);
        durationText = (TextView) findViewById(R.id.txt_duration);
        silentRangeText = (TextView) findViewById(R.id.txt_silent_range);

        startSeekBar.setOnSeekBarChangeListener(new StartTimeSeekBarListener(this));
        durationSeekBar.setOnSeekBarChangeListener(new DurationSeekBarListener(this));

        // Both stored hours default to 0, so a first visit shows a start of 00:00 and no silent
        // period.
        startSeekBar.setProgress(preferences.getInt("pref_push_setting_silent_start_time", 0));
        durationSeekBar.setProgress(preferences.getInt("pref_push_setting_silent_duration_time", 0));

        // The labels are refreshed explicitly after the progress is restored, so they show the
        // stored values.
        updateLabels();
	}

    /**
     * Stores both hours and pushes the derived range to GlobalUtil, reading the seek bars rather
     * than the labels.
     */
    protected void saveSettings() {
        int start = startSeekBar.getProgress();
        int duration = durationSeekBar.getProgress();

        // 保存设置
        if (preferences == null) {
            // Fetched again if missing, so saving does not depend on bindViews having run.
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("pref_push_setting_silent_start_time", start);
        editor.putInt("pref_push_setting_silent_duration_time", duration);
        // commit writes synchronously, so both hours are stored before setMuteTime runs.
        editor.commit();

        // 设置免打扰时段
        GlobalUtil.getInstance().setMuteTime(this, buildMuteTimeRange());
	}

    /**
     * Rewrites the three labels from the current progress. Hours below 10 get a leading zero, so
     * start 7 shows 07:00. An end past midnight wraps by subtracting 24, so start 22 with duration
     * 4 shows 22:00 - 02:00.
     */
    protected void updateLabels()
    {
        int start = startSeekBar.getProgress();
        int duration = durationSeekBar.getProgress();

        startTimeText.setText("开始时间：" + (start / 10 >= 1 ? "" : "0") + start + ":00");
        durationText.setText("持续时间：" + duration + "小时");

        if (duration == 0) {
        	silentRangeText.setText("静音时段：无");
        } else if (duration == 24) {
        	silentRangeText.setText("静音时段：全天");
        } else {
        	StringBuilder sb = new StringBuilder("静音时段：");
        	sb.append(((start / 10 >= 1 ? "" : "0") + start + ":00"));
        	sb.append(" - ");
        	// An end of exactly 24 takes the wrapping branch, so start 20 with duration 4 shows
        	// 20:00 - 00:00.
        	if (start + duration < 24) {
	        	sb.append(((start+duration) / 10 >= 1 ? "" : "0") + (start+duration) + ":00");
	        	silentRangeText.setText(sb);
        	} else {
	        	sb.append(((start+duration-24) / 10 >= 1 ? "" : "0") + (start+duration-24) + ":00");
	        	silentRangeText.setText(sb);
        	}
        }
    }

    /**
     * Uses the same padding and wrap rules as updateLabels but without spaces: start 22 with
     * duration 4 gives "22:00-02:00", duration 24 gives "00:00-24:00" whatever the start, and
     * duration 0 gives an empty string.
     */
    private String buildMuteTimeRange() {
        int start = startSeekBar.getProgress();
        int duration = durationSeekBar.getProgress();

        String muteTime = "";
        if (duration == 0) {
        	muteTime = "";
        } else if (duration == 24) {
        	muteTime = "00:00-24:00";
        } else {
        	StringBuilder sb = new StringBuilder();
        	sb.append((start / 10 >= 1 ? "" : "0") + start + ":00");
        	sb.append("-");
        	if (start + duration < 24) {
	        	sb.append(((start+duration) / 10 >= 1 ? "" : "0") + (start+duration) + ":00");
	        	muteTime = sb.toString();
        	} else {
	        	sb.append(((start+duration-24) / 10 >= 1 ? "" : "0") + (start+duration-24) + ":00");
	        	muteTime = sb.toString();
        	}
        }
        return muteTime;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves before finishing, and super.onKeyDown still handles the same event
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveSettings();
			finish();
        }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Applied on every resume, so a night mode change made elsewhere shows when the user
		// returns.
		applyNightMode();
	}

	private static final String TEXT_COLOR_DAY = "#4f4f4f";
	private static final String TEXT_COLOR_NIGHT = "#bfc3c6";
	/**
	 * A pref value of "1" selects the dark palette; any other value, including the default "0",
	 * selects the day palette.
	 */
	private void applyNightMode() {
        String value = PrefUtil.getString(context, "pref_night_mode", "0");

        View container1 = findViewById(R.id.silent_time_setting_layout);
        View divider1 = findViewById(R.id.divider1);
        TextView txt_silent_range = (TextView) findViewById(R.id.txt_silent_range);
        TextView txt_start = (TextView) findViewById(R.id.txt_start);
        TextView txt_duration = (TextView) findViewById(R.id.txt_duration);

        if ("1".equals(value)) {
        	container1.setBackgroundColor(Color.parseColor("#1a1a1a"));
    		divider1.setBackgroundResource(R.drawable.read_divider_night);

    		txt_silent_range.setTextColor(Color.parseColor(TEXT_COLOR_NIGHT));
    		txt_start.setTextColor(Color.parseColor(TEXT_COLOR_NIGHT));
    		txt_duration.setTextColor(Color.parseColor(TEXT_COLOR_NIGHT));
        } else {
        	container1.setBackgroundColor(Color.WHITE);
    		divider1.setBackgroundResource(R.drawable.read_divider_day);

    		txt_silent_range.setTextColor(Color.parseColor(TEXT_COLOR_DAY));
    		txt_start.setTextColor(Color.parseColor(TEXT_COLOR_DAY));
    		txt_duration.setTextColor(Color.parseColor(TEXT_COLOR_DAY));
        }
	}
}
