/*
 * Adapter callback for the comment list. Taps are cast to a HashMap and routed to onCommentClick.
 * Load-more requests fetch more comments while InfoComment has not flagged the end.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.OnAdapterActionListener;

import java.util.HashMap;

class CommentItemListener implements OnAdapterActionListener
{
	CommentItemListener(InfoComment commentdetail)
	{
		comment = commentdetail;
	}

	public void onItemSelected(View view, Object obj, int i)
	{
		onCommentClick(view, (HashMap)obj, i);
	}

	public void onCommentClick(View view, HashMap map, int i)
	{
	}

	public void onLoadMore()
	{
		if (!comment.noMoreComments)
		{
			comment.adapter.showLoadingFooter();
			comment.loadComments(1);
		}
	}

	 final InfoComment comment;
}
