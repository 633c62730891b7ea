/*
 * Grid of the user's channels, placed inside a ScrollView. setLayoutValue stores the data and
 * views and builds the category list below. A tap on an item at or past headCount removes it from
 * the adapter and shows it again in that list; a long press starts a drag that this view finishes
 * in onTouchEvent by moving the item to the released position. Positions below headCount cannot be
 * removed, dragged or used as a drop target.
 */
package com.zalnelix.phone.android.healthnews.info.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.info.adapter.ChannelAdapter;
import com.zalnelix.phone.android.healthnews.info.channel.ChannelSubscriptionView;
import com.zalnelix.phone.android.healthnews.info.model.ChannelData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的频道网格：点击移除频道（放回下方分类列表），长按后拖动调整顺序；前headCount个为固定频道
 */
public class DragGrid extends GridView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Activity activity;
	private ArrayList<ChannelData> categories;
	private ArrayList<HashMap<String, String>> userList;
	private LinearLayout container;
	private ScrollView scrollView;
	private int headCount;
	private TextView messageView;
	private ChannelSubscriptionView subscriptionView;
	// 正在拖动的位置，-1为没有拖动
	private int dragPosition = -1;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	/**
	 * Must run before any tap, since the handlers use subscriptionView; the grid must already have
	 * a ChannelAdapter set, because refreshLayout casts it.
	 */
	public void setLayoutValue(Context context, ArrayList<ChannelData> categories, ArrayList<HashMap<String, String>> userList,
			LinearLayout container, ScrollView scrollView, int headCount, TextView messageView) {
		this.activity = (Activity) context;
		this.categories = categories;
		this.userList = userList;
		this.container = container;
		this.scrollView = scrollView;
		this.headCount = headCount;
		this.messageView = messageView;
		refreshLayout();
	}

	// 重新生成分类频道列表
	public void refreshLayout() {
		// Builds a new subscription view each time, bound to the grid's current adapter.
		subscriptionView = new ChannelSubscriptionView(activity, categories, userList, (ChannelAdapter) getAdapter(), messageView);
		subscriptionView.populate(container);
	}

	// 新订阅的频道从分类列表中隐藏
	public void addChannel(HashMap<String, String> map) {
		subscriptionView.unsubscribeChannel(map);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fixed channels ignore taps.
		if (position < headCount) return;
		ChannelAdapter adapter = (ChannelAdapter) getAdapter();
		HashMap map = adapter.getChannel(position);
		adapter.removeAt(position);
		subscriptionView.showChannel(map);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < headCount) return false;
		dragPosition = position;
		// Keeps the ScrollView from taking over the gesture while an item is dragged.
		scrollView.requestDisallowInterceptTouchEvent(true);
		// Returning true stops the long press from also firing a click.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a drag is active the grid consumes every event itself and ends the drag on up or
		// cancel.
		if (dragPosition >= 0 && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Example: headCount 2, drag from 4, release over 1: 1 is below 2, so nothing moves
			// and the drag is cleared; a release outside any item gives -1 and is ignored the same
			// way.
			if (ev.getAction() == MotionEvent.ACTION_UP && to >= headCount && to != dragPosition) {
				ChannelAdapter adapter = (ChannelAdapter) getAdapter();
				adapter.setNoAnimation(true);
				adapter.move(dragPosition, to);
			}
			// Cleared on both up and cancel, so the next touch is handled normally.
			dragPosition = -1;
			return true;
		}
		return dragPosition >= 0 || super.onTouchEvent(ev);
	}

	// 放在ScrollView中，按全部高度显示
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 with AT_MOST is the largest size a measure spec can carry, so the
		// grid measures all its rows instead of scrolling on its own.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
