/*
 * Static wrappers around Toast.makeText; makeTextRes looks up the string resource first, and the
 * returned Toast still needs show().
 */
package com.zalnelix.phone.android.healthnews.pubblico.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示消息
 */
public class MessageToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	public static Toast makeTextRes(Context context, int resId, int duration) {
		return makeText(context, context.getString(resId), duration);
	}
}
