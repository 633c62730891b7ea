/*
 * Extends LoadMoreAdapter for rows whose holders implement ListItemHolder. When flag is true, the
 * constructor decodes two bitmaps: one is handed to the base class as its placeholder and the
 * other is kept here. placeholderFor then picks between them for each holder.
 */
package com.zalnelix.phone.android.healthnews.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.util.BitmapUtils;

import java.util.ArrayList;

/**
 * 头像列表的加载更多适配器：两种占位图，由列表项的 hasPlaceholder() 选择
 */
public abstract class LoadMoreAdapter2 extends LoadMoreAdapter {
	private Bitmap otherPlaceholder;

	public LoadMoreAdapter2(boolean flag, Context context, ArrayList items, int layoutId, ListView listView) {
		super(flag, context, items, layoutId, listView);
		// When flag is false, neither bitmap is decoded and otherPlaceholder stays null.
		if (flag) {
			setPlaceholderBitmap(BitmapUtils.decodeResource(context, R.drawable.img_defaultad));
			otherPlaceholder = BitmapUtils.decodeResource(context, R.drawable.thumb_loading);
		}
	}

	@Override
	public abstract ListItemHolder createViewHolder(View view);

	@Override
	Bitmap placeholderFor(ItemHolder holder) {
		// Holders whose hasPlaceholder returns false get otherPlaceholder. The cast holds for
		// holders made by createViewHolder, which returns ListItemHolder.
		return ((ListItemHolder) holder).hasPlaceholder() ? super.placeholderFor(holder) : otherPlaceholder;
	}
}
