// 替身：滚轮选择控件（com.bbdtek.wheelview.WheelView）。小而可用：显示当前项（带单位）和上下各一项，
// 上下拖动一行换一项；越界的下标循环时取模、不循环时不理会；当前项变了通知监听器。
package com.bbdtek.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

	/** 文字大小（像素） */
	public int TEXT_SIZE = 24;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private NumericWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(TEXT_SIZE * 2 * 3, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		paint.setTextSize(TEXT_SIZE);
		for (int row = -1; row <= 1 && count > 0; row++) {
			int index = cyclic ? ((currentItem + row) % count + count) % count : currentItem + row;
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			paint.setAlpha(row == 0 ? 255 : 96);
			canvas.drawText(row == 0 && label != null ? text + " " + label : text, getWidth() / 2f,
					getHeight() / 2f + row * TEXT_SIZE * 2 + TEXT_SIZE / 3f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int rows = (int) ((lastY - event.getY()) / (TEXT_SIZE * 2));
			if (rows != 0) {
				setCurrentItem(currentItem + rows);
				lastY -= rows * TEXT_SIZE * 2;
			}
		}
		return true;
	}
}
