/*
 * Reuses the start-time listener unchanged, so duration changes also just refresh the labels.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

/**
 * 持续时间拖动：刷新显示
 */
class DurationSeekBarListener extends StartTimeSeekBarListener {

	DurationSeekBarListener(SilentTimeSetting silentTimeSetting) {
		super(silentTimeSetting);
	}
}
