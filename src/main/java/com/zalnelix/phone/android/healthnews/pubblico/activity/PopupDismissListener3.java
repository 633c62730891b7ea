/*
 * Dismiss listener for a popup on Home that restores the window's alpha to 1.0, fully opaque,
 * whatever lower value it had.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener3 implements PopupWindow.OnDismissListener
{

	final Home home;

	PopupDismissListener3(Home home1)
	{
		home = home1;
	}

	@Override
	public void onDismiss()
	{
		WindowManager.LayoutParams layoutparams = home.getWindow().getAttributes();
		layoutparams.alpha = 1.0F;
		// The changed alpha takes effect only once the attributes are set back on the window.
		home.getWindow().setAttributes(layoutparams);
	}
}
