/*
 * Reacts to button codes from the comment input dialog by restoring the saved draft or clearing
 * the reply target on InfoComment.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import com.zalnelix.phone.android.healthnews.info.widget.OnDialogButtonListener;

class CommentInputDialogListener implements OnDialogButtonListener
{
	CommentInputDialogListener(InfoComment commentdetail)
	{
		 comment = commentdetail;
	}

	public void onDialogButton(int i)
	{
		switch (i)
		{
		// The draft is copied back only when non-empty, and the cursor is placed after its last
		// character.
		case -3: 
		     if (comment.draftText.length() != 0)
		     {
		        comment.commentInput.setText(comment.draftText);
		        comment.commentInput.setSelection(comment.commentInput.length());
		     }
		     comment.isLoaded = true;
		     break;
		case -2:
			// Resets the hint and all three reply fields. Codes other than -3 and -2 change
			// nothing.
			comment.commentInput.setHint("我来评论一下");
	        comment.replyToUid = null;
	        comment.replyToName = null;
	        comment.replyToContent = null;
	        comment.isLoaded = false;
	        break;
	    default:
		   	break;
		}
	}

	final InfoComment comment;
}
