// 替身：滚轮控件的数字适配器（com.bbdtek.wheelview.NumericWheelAdapter），项为 min..max。
package com.bbdtek.wheelview;

public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/** 第 index 项的文字，越界为 null */
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? Integer.toString(minValue + index) : null;
	}
}
