/*
 * Touch handler on each comment row that opens InfoComment's comment menu, for the stored
 * position, when the finger lifts.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.MotionEvent;
import android.view.View;

import com.zalnelix.phone.android.update.utils.Logger;

import java.util.HashMap;

class CommentCopyTouchListener implements View.OnTouchListener
{
	CommentCopyTouchListener(CommentListAdapter2 commentListAdapter2,int position)
	{
		adapter = commentListAdapter2;
		this.position = position;
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		boolean flag;
		flag = true;
		Logger.i("显示复制评论气泡！！");
		if (event.getAction() == 0)//按下
		{
			int i = (int) event.getY();
		}
		else if (event.getAction() == 1)//抬起
		{
			int j = (int) event.getY();
			
			// The test holds for any y above -2; for example, y = 40 gives -40 < 2. So a lift on
			// the row opens the menu.
			if (0 - j == 0 || 0 - j < 2)
			{
				this.adapter.comment.showCommentMenu(view, (HashMap)this.adapter.comment.comments.get(position), position, event.getRawY());	
				
				flag = false;//返回false，事件继续交给其他监听处理
			}
		}

		// Down and other events return true, which keeps the row receiving the touch stream up to
		// the lift.
		return flag;
	}

	final CommentListAdapter2 adapter;
	final int position;
}
