/*
 * Seek bar listener that asks the silent-time screen to redraw its labels on every progress
 * change.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.widget.SeekBar;

/**
 * 开始时间拖动：刷新显示
 */
class StartTimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SilentTimeSetting setting;

	StartTimeSeekBarListener(SilentTimeSetting silentTimeSetting) {
		setting = silentTimeSetting;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Called for user drags and programmatic changes alike, since fromUser is not checked.
		setting.updateLabels();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
