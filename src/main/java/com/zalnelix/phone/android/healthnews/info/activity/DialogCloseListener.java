/*
 * Click handler that dismisses InfoSubscription's guidePopup; the activity itself stays open.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

class DialogCloseListener implements View.OnClickListener
{
	DialogCloseListener(InfoSubscription infoSubscription)
	{
		subscription = infoSubscription;
	}

	public void onClick(View view)
	{
		subscription.guidePopup.dismiss();
	}

	final InfoSubscription subscription;
}
