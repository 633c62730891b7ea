/*
 * Dialog button handler that dismisses the dialog whose button was pressed, whichever button that
 * is, and leaves the subscription screen unchanged.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{
	DialogDismissListener(InfoSubscription infoSubscription)
	{
		subscription = infoSubscription;
	}

	public void onClick(DialogInterface dialogInterface, int which)
	{
		dialogInterface.dismiss();
	}

	final InfoSubscription subscription;
}
