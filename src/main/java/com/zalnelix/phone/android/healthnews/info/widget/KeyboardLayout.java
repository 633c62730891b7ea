/*
 * Root layout that reports soft keyboard changes to its listener by comparing old and new heights.
 */
package com.zalnelix.phone.android.healthnews.info.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 评论页根布局：高度变小为软键盘弹出(-3)，变大为收起(-2)
 */
public class KeyboardLayout extends RelativeLayout {
	private OnDialogButtonListener listener;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(OnDialogButtonListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh 0 is the first layout and is not reported; an unchanged height is not reported
		// either.
		if (listener != null && oldh != 0 && h != oldh) {
			// Example: a change from 1800 to 1100 reports -3, and back to 1800 reports -2.
			listener.onDialogButton(h < oldh ? -3 : -2);
		}
	}
}
