/*
 * TextView subclass for channel names that defines only the XML inflation constructor.
 */
package com.zalnelix.phone.android.healthnews.info.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 频道名称的TextView
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
