package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.pubblico.adapter.PagedImageAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * Paged comment list adapter for InfoComment. It builds CommentItemView2 holders and gives every
 * row a touch listener that opens the copy menu.
 */
class CommentListAdapter2 extends PagedImageAdapter
{
	CommentListAdapter2(InfoComment infoComment, boolean flag, Context context,
			ArrayList list, int i ,ListView listView)
	{
		super(flag, context, list, i, listView);
		comment = infoComment;
	}

	@Override
	public ViewHolder createViewHolder(View view)
	
	{
		//返回对应的viewholder
		return new CommentItemView2(CommentListAdapter2.this.comment,
				CommentListAdapter2.this.comment.context, view);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View itemView = super.getView(position, convertView, parent);
		// A fresh listener is set on every getView call because rows are reused. It carries the
		// current position, so a recycled row opens the menu for the comment it now shows.
		itemView.setOnTouchListener(new CommentCopyTouchListener(this,position));//监听触摸，抬起时弹出复制评论菜单
		return itemView;
	}

	final InfoComment comment;
}
