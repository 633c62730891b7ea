/*
 * Checks connectivity before loading comments. Offline, it swaps the list for the network error
 * layout and scroll view. Online, it restores the list and comment bar, shows the loading footer
 * and calls loadComments(1).
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;

class CommentLikeListener implements View.OnClickListener
{
	CommentLikeListener(InfoComment commentdetail)
	{		
		 comment = commentdetail;
	}

	public void onClick(View view)
	{
		if (!NetworkUtil2.isNetworkAvailable(comment.context))
		{
			comment.networkErrorLayout.setVisibility(View.VISIBLE);
			comment.listView.setVisibility(View.GONE);
			// INVISIBLE keeps the bar's space in the layout, unlike GONE.
			comment.commentBar.setVisibility(View.INVISIBLE);
			comment.scrollView.setVisibility(View.VISIBLE);
		}
		else
		{
			comment.adapter.showLoadingFooter();
			comment.networkErrorLayout.setVisibility(View.GONE);
			comment.listView.setVisibility(View.VISIBLE);
			comment.commentBar.setVisibility(View.VISIBLE);
			comment.scrollView.setVisibility(View.GONE);
			comment.loadComments(1);
		}
	}

	final InfoComment comment;
}
