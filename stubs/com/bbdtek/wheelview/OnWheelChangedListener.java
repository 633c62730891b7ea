// 替身：滚轮控件的变化回调（com.bbdtek.wheelview.OnWheelChangedListener）。
package com.bbdtek.wheelview;

public interface OnWheelChangedListener {

	/** 当前项由 oldValue 变为 newValue（都是下标） */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
