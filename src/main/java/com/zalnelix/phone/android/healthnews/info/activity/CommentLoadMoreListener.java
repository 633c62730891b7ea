/*
 * Forwards the list widget's load callback to InfoComment.loadComments with argument 0; the other
 * listeners here pass 1.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import com.zalnelix.phone.android.healthnews.pubblico.widget.OnLoadListener;

class CommentLoadMoreListener implements OnLoadListener
{
	CommentLoadMoreListener(InfoComment commentdetail)
	{
	    comment = commentdetail;
	}

	public void onLoad()
	{
		comment.loadComments(0);
	}

	final InfoComment comment;
}
