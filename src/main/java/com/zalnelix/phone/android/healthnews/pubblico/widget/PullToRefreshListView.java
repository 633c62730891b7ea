/*
 * Hides a code-built header above the first row by giving it a top padding of minus its measured
 * height, and moves it through three states. A drag that starts at the top sets the padding from
 * the drag distance and switches between the pull and release states. Lifting in the release state
 * calls setRefreshing and then the listener. setState is the only place that rewrites the label,
 * spinner and time line, so each text setter calls it again.
 */
package com.zalnelix.phone.android.healthnews.pubblico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 可下拉刷新的列表：在顶部下拉露出表头，拉过表头高度后松开即进入刷新并通知监听；
 * 数据到后 onRefreshComplete 收起表头。行点击的位置已扣除表头。
 */
public class PullToRefreshListView extends ListView implements AdapterView.OnItemClickListener {

	/**
	 * Header states; setState maps each one to its label, and only REFRESHING shows the spinner.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private final LinearLayout header;
	private final ProgressBar progressBar;
	private final TextView textView;
	private final TextView lastUpdatedView;
	private int state = PULL_TO_REFRESH;
	/**
	 * -1 means no pull is being tracked; any other value is the Y where the pull started.
	 */
	private float downY = -1;
	/**
	 * Stays -1 until the first onRefreshComplete, and the time line stays hidden while it is -1.
	 */
	private long lastUpdated = -1;
	private boolean lockScrollWhileRefreshing;
	private boolean showLastUpdatedText;
	private SimpleDateFormat lastUpdatedDateFormat = new SimpleDateFormat("MM/dd HH:mm");
	private String textPullToRefresh = "下拉刷新";
	private String textReleaseToRefresh = "松开立即刷新";
	private String textRefreshing = "加载中...";
	private OnLoadListener onLoadListener;
	private AdapterView.OnItemClickListener itemClickListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		header.addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		textView = new TextView(context);
		lastUpdatedView = new TextView(context);
		texts.addView(textView);
		texts.addView(lastUpdatedView);
		header.addView(texts);
		// The header is not selectable and takes list position 0, so adapter positions are one
		// higher in list callbacks.
		addHeaderView(header, null, false);
		// The labels are set before reset measures the header, so the hidden offset matches the
		// header's real height.
		setState(PULL_TO_REFRESH);
		reset();
	}

	private int headerHeight() {
		// measure(0, 0) passes UNSPECIFIED specs and gives the header's natural height; it is
		// measured again on each call so that label and visibility changes count.
		header.measure(0, 0);
		return header.getMeasuredHeight();
	}

	private void setState(int newState) {
		state = newState;
		textView.setText(state == REFRESHING ? textRefreshing
				: state == RELEASE_TO_REFRESH ? textReleaseToRefresh : textPullToRefresh);
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		boolean showTime = showLastUpdatedText && lastUpdated != -1;
		lastUpdatedView.setVisibility(showTime ? View.VISIBLE : View.GONE);
		if (showTime) {
			lastUpdatedView.setText("最后更新：" + lastUpdatedDateFormat.format(new Date(lastUpdated)));
		}
	}

	/** 表头回到当前状态的位置：刷新中露出，否则收起 */
	public void reset() {
		header.setPadding(0, state == REFRESHING ? 0 : -headerHeight(), 0, 0);
	}

	/** 进入刷新状态并露出表头（不通知监听，调用方自己去取数据） */
	public void setRefreshing() {
		setState(REFRESHING);
		reset();
		setSelection(0);
	}

	public boolean isRefreshing() {
		return state == REFRESHING;
	}

	public boolean a() {
		return isRefreshing();
	}

	/** 刷新结束：记下更新时间，收起表头 */
	public void onRefreshComplete() {
		lastUpdated = System.currentTimeMillis();
		setState(PULL_TO_REFRESH);
		reset();
	}

	public void b() {
		onRefreshComplete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When locked, every touch is swallowed during a refresh and the list cannot scroll.
		if (lockScrollWhileRefreshing && state == REFRESHING) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// 按下时不在第一项（数据刷新后高度为 0 的表头被略过），或按下落在会消费触摸的行上（列表从第一个移动事件起才收到）：回到顶部后从此处开始下拉
			if (downY == -1 && getFirstVisiblePosition() == 0) {
				downY = event.getY();
			}
			if (downY != -1 && state != REFRESHING) {
				int height = headerHeight();
				// Half the drag distance minus the header height, never below the fully hidden
				// -height. With a 60 px header, a 100 px drag gives -10 (pull state) and a 200 px
				// drag gives 40 (release state).
				int top = Math.max((int) ((event.getY() - downY) / 2) - height, -height);
				header.setPadding(0, top, 0, 0);
				setState(top > 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
				// While any part of the header shows, the move is consumed so the list does not
				// scroll under the pull; once the header is fully hidden, normal scrolling
				// resumes.
				if (top > -height) {
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			// Returning true keeps the list from handling this up event; any other lift collapses
			// a partly pulled header.
			if (state == RELEASE_TO_REFRESH) {
				setRefreshing();
				if (onLoadListener != null) {
					onLoadListener.onLoad();
				}
				return true;
			}
			reset();
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
		// This view registers itself so it can shift positions before the caller's listener sees
		// them: list position 1, the first data row, arrives as 0.
		super.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
		}
	}

	public void setOnRefreshListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public void setLockScrollWhileRefreshing(boolean lock) {
		lockScrollWhileRefreshing = lock;
	}

	public void setShowLastUpdatedText(boolean show) {
		showLastUpdatedText = show;
		setState(state);
	}

	public void setLastUpdatedDateFormat(SimpleDateFormat format) {
		lastUpdatedDateFormat = format;
		setState(state);
	}

	public void setTextPullToRefresh(String text) {
		textPullToRefresh = text;
		setState(state);
	}

	public void setTextReleaseToRefresh(String text) {
		textReleaseToRefresh = text;
		setState(state);
	}

	public void setTextRefreshing(String text) {
		textRefreshing = text;
		setState(state);
	}
}
