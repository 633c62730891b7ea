/*
 * Confirm handler for the channel removal dialog. It rebuilds InfoSubscription's channel area from
 * the three lists captured when the dialog was built.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

//同意删除频道的监听
class ChannelRemoveConfirmListener implements DialogInterface.OnClickListener
{

	ChannelRemoveConfirmListener(final InfoSubscription infoSubscription, ArrayList first, ArrayList second, ArrayList third)
	{
		subscription = infoSubscription;
		firstList = first;
		secondList = second;
		thirdList = third;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		subscription.channelContainer.removeAllViews();
		// Views are removed before applyChannels runs. The container then holds only what
		// applyChannels adds from the filtered first and second lists and the third list.
		subscription.applyChannels(subscription.filterNewChannels(firstList, secondList), thirdList);
	}

	final InfoSubscription subscription;
	final ArrayList firstList;
	final ArrayList secondList;
	final ArrayList thirdList;
}
