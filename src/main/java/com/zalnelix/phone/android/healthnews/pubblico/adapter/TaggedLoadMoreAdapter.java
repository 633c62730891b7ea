/*
 * Abstract adapter that backs a ListView with load-more paging and optional per-row images.
 * Construction attaches a selectable footer, TaggedItemClickListener, and either
 * TaggedIdleScrollListener (images on) or TaggedLoadMoreScrollListener (images off). These
 * listeners read the package-visible items, footer, loadingBar, scrolling and loadMoreListener
 * fields directly. getView binds rows through a subclass-made ItemHolder, then shows a cached
 * bitmap, starts a TaggedLoadTask, or, while scrolling, queues the task until
 * TaggedIdleScrollListener calls executePendingTasks on idle.
 */
package com.zalnelix.phone.android.healthnews.pubblico.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.healthnews.pubblico.common.ReadModeHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.BitmapUtils;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class TaggedLoadMoreAdapter extends BaseAdapter {
	ArrayList items = new ArrayList();
	/**
	 * Must be set through setLoadMoreListener before the list can scroll or be clicked, because
	 * the listeners call it without a null check.
	 */
	TaggedLoadMoreCallback loadMoreListener;
	Context context;
	/**
	 * Its visibility acts as the in-progress flag that the scroll and click listeners test before
	 * requesting more.
	 */
	ProgressBar loadingBar = null;
	LinearLayout footer = null;
	private int layoutResId;
	private ListView listView;
	private LinkedBlockingQueue taskQueue = null;
	private Bitmap placeholderBitmap = null;
	private int poolSize = 10;
	/**
	 * TaggedIdleScrollListener sets it to true on a touch drag and back to false on idle.
	 */
	boolean scrolling = false;
	private boolean loadImages = false;

	public TaggedLoadMoreAdapter(boolean loadImages, Context context,
			ArrayList items, int layoutResId, ListView listView) {
		this.context = context;
		this.layoutResId = layoutResId;
		// The list is held by reference; pages the caller appends to it appear after
		// notifyDataSetChanged.
		this.items = items;
		this.loadImages = loadImages;
		this.listView = listView;

		this.footer = createFooter();
		listView.addFooterView(footer, null, true);
		listView.setOnItemClickListener(new TaggedItemClickListener(this));
		if (loadImages) {
			initImageLoading();
		} else {
			attachScrollListener();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// The footer position maps to null, which TaggedItemClickListener treats as a load-more
		// click; with 20 items, getItem(20) returns null.
		return position >= getCount() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemHolder holder = null;
		// Rows are recycled: the holder made by createHolder lives in the view tag.
		if (convertView == null) {
			view = createItemView();
			holder = createHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ItemHolder) view.getTag();
		}

		// Bind before reading the URL, so the image decision uses this position's item.
		holder.bind(items.get(position), position);
		if (loadImages) {
			// Empty or null URLs, and uncached ones below, show the placeholder so a reused row
			// never shows a stale picture.
			if (holder.getUrl() == null || holder.getUrl().equals("")) {
				holder.getImageView().setImageBitmap(placeholderBitmap);
			} else {
				if (ImageLoader.getInstance().getBitmapFromCache(holder.getUrl(), false) != null) {
					// 说明图片缓存已经下载好了，直接显示，无需下载
					holder.getImageView().setImageBitmap(
							ImageLoader.getInstance().getBitmapFromCache(holder.getUrl(), false));
				} else {
					// 任务队列必须与视图一致，即当前显示的视图与任务队列中的一致，因此滚动的时候，加入一个holder的position，在load函数里检查
					// 确认是视图显示的item，以免显示的图片与实际的图片不一致
					holder.getImageView().setImageBitmap(placeholderBitmap);
					// 图片未下载,如果允许下载，则下载图片
					if (ReadModeHelper.isImageLoadAllowed(context, loadImages)) {
						// When idle the task starts at once; during a drag it goes into the queue.
						if (scrolling == false) {
							// 如果当前没有滚动，则执行图片下载
							new TaggedLoadTask(this, position, holder).execute();
						} else {
							// 如果当前滚动中，不立即下载，加入下载池队列
							if (taskQueue.size() == poolSize) {
								// A full queue of 10 loses its oldest task, which is cancelled,
								// but only when this position is not already waiting.
								if (!isTaskPending(position)) {
									((TaggedLoadTask) taskQueue.poll()).cancel(true);
								}
							}

							// Each position is queued at most once.
							if (!isTaskPending(position)) {
								Logger2.log("task at " + position + " add into pool");
								TaggedLoadTask task = new TaggedLoadTask(this,
										position, holder);
								taskQueue.offer(task);
							}
						}
					}
				}
			}
		}

		return view;
	}

	private View createItemView() {

		return LayoutInflater.from(context).inflate(layoutResId, null);
	}

	private void attachScrollListener() {
		listView.setOnScrollListener(new TaggedLoadMoreScrollListener(this));
	}

	public abstract ItemHolder createHolder(View view);

	private void initImageLoading() {
		scrolling = false;
		// Capacity poolSize (10) caps how many deferred tasks wait for idle.
		taskQueue = new LinkedBlockingQueue(poolSize);
		placeholderBitmap = BitmapUtils
				.decodeResource(context, R.drawable.img_defaultad);
		listView.setOnScrollListener(new TaggedIdleScrollListener(this));
	}

	// 加载显示图片
	public void setLoadingBitmap(Bitmap bitmap) {
		placeholderBitmap = bitmap;
	}

	// 加载失败图片
	public void setFailedBitmap(Bitmap bitmap) {
		// This shares the field with setLoadingBitmap; whichever is called last wins.
		placeholderBitmap = bitmap;
	}

	// 执行下载池内的所有未完成任务
	public void executePendingTasks() {
		// Starts every waiting task oldest first, leaving the queue empty; it needs image mode,
		// because taskQueue is otherwise null.
		while (taskQueue.size() != 0) {
			((TaggedLoadTask) taskQueue.poll()).execute();
		}
	}

	// 确认当前滚动位置是否有未下载完的任务
	private boolean isTaskPending(int position) {
		boolean ret = false;
		// Matches only by position over at most 10 entries.
		for (Object taskObject : taskQueue) {
			TaggedLoadTask task = (TaggedLoadTask) taskObject;
			if (task.getPosition() == position) {
				ret = true;
				Logger2.log("task " + position + " has in pool");
				break;
			}
		}
		if (ret == false) {
			Logger2.log("task " + position + " not in pool");
		}
		return ret;
	}

	public void setLoadMoreListener(TaggedLoadMoreCallback listener) {
		loadMoreListener = listener;
	}

	/**
	 * The three children are found later by their string tags; all start visible, including the
	 * loading bar, until showLoadMore or showLoading runs.
	 */
	private LinearLayout createFooter() {
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundResource(R.drawable.tail_line);
		ll.setTag("footer");
		ll.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		ll.setGravity(Gravity.CENTER);

		TextView tvLoadMore = new TextView(context);
		tvLoadMore.setVisibility(View.VISIBLE);
		tvLoadMore.setTag("loadmore");
		tvLoadMore.setText("更多...");
		tvLoadMore.setGravity(Gravity.CENTER);
		tvLoadMore.setTextColor(Color.parseColor("#999999"));
		tvLoadMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvLoadMore.setPadding(10, 20, 10, 20);

		TextView tvLoading = new TextView(context);
		tvLoading.setTag("loading");
		tvLoading.setText("加载中...");
		tvLoading.setGravity(Gravity.CENTER);
		tvLoading.setTextColor(Color.parseColor("#999999"));
		tvLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvLoading.setPadding(10, 20, 10, 20);

		loadingBar = new ProgressBar(context);
		loadingBar.setTag("loadingbar");
		// 36 by 36 raw pixels.
		loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

		ll.addView(loadingBar);
		ll.addView(tvLoadMore);
		ll.addView(tvLoading);

		return ll;
	}

	public void showLoadMore() {
		footer.findViewWithTag("loading").setVisibility(View.GONE);
		footer.findViewWithTag("loadingbar").setVisibility(View.GONE);
		footer.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
	}

	/**
	 * Showing the bar here blocks further scroll or click triggers until showLoadMore hides it
	 * again.
	 */
	public void showLoading() {
		footer.findViewWithTag("loading").setVisibility(View.VISIBLE);
		footer.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
		footer.findViewWithTag("loadmore").setVisibility(View.GONE);
	}

	/**
	 * The scroll listeners also set the footer's visibility directly.
	 */
	public void showFooter() {
		footer.setVisibility(View.VISIBLE);
	}
}
