/*
 * Shows one image in a full-screen translucent dialog and records in default shared preferences
 * that it was seen. A tap on the image dismisses the dialog, and the dismiss listener writes
 * pref_home_teach_guide as 1, so a dismissal by the back key also counts as seen. show must run
 * before onClick, because onClick uses the dialog that show creates.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

/**
 * 首页的教学浮层：全屏显示一张图，点一下关闭，关闭后记下已看过
 */
public class HomeTeachGuide implements View.OnClickListener, DialogInterface.OnDismissListener {

	private final Context context;
	private final int imageResId;
	private Dialog dialog;

	public HomeTeachGuide(Context context, int imageResId) {
		this.context = context;
		this.imageResId = imageResId;
	}

	public void show() {
		ImageView image = new ImageView(context);
		image.setImageResource(imageResId);
		// FIT_XY stretches the image to fill the screen and ignores its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setOnClickListener(this);
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(image);
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	/** 还没看过时才显示 */
	public void showIfNeeded() {
		if (PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_home_teach_guide", 0) == 0) {
			show();
		}
	}

	public void onClick(View v) {
		dialog.dismiss();
	}

	public void onDismiss(DialogInterface d) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_home_teach_guide", 1).commit();
	}
}
