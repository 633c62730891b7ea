/*
 * Lists earlier feedback entries and loads them in the background. setupList gives the adapter the
 * feedbackItems list and a load-more listener, then starts LoadFeedBackInfoTask if the network is
 * up. onFeedbackLoaded takes that result, adds it to the list and refreshes the adapter. When the
 * device is offline an empty layout replaces the list, and tapping it checks the network and loads
 * again. The title bar's right button opens FeedBackEdit.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;

import java.util.ArrayList;

/**
 * 意见反馈
 * 
 */
public class FeedBackInfo extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	ImageLoadMoreAdapter adapter;
	private RelativeLayout emptyLayout;

	/**
	 * This list is handed to the adapter. Results are only appended and never cleared, so repeated
	 * loads add up.
	 */
	ArrayList feedbackItems = new ArrayList();
	private LoadFeedBackInfoTask loadTask = null;

	boolean hasMore = false;

	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		setContentView(R.layout.feed_back_info);
		initUi();
	}

	private void initUi() {
		bindViews();
		setupList();
	}

	private void bindViews() {
		setTitle("反馈");
		initTitleBar();

		listView = (ListView) findViewById(R.id.feed_back_info_list);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_no_image);
		emptyLayout.setOnClickListener(this);

		ImageView rightButton = (ImageView) findViewById(R.id.commonTitleBarRightBtn);
		rightButton.setOnClickListener(this);
	}

	private void setupList() {
		adapter = new FeedBackInfoAdapter(this, false, this, feedbackItems,
				R.layout.more_store_caoyao_list_item_footer_loading, listView);
		adapter.setLoadMoreListener(new FeedBackInfoLoadListener(this));

		adapter.showLoading();
		listView.setAdapter(adapter);

		boolean isNetworkNormal = NetworkUtil2.isNetworkAvailable(context);
		if (!isNetworkNormal) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			loadFeedbackList();
		}
	}

	// ------------ 意见反馈列表 ---------------------
	final void loadFeedbackList() {
		// A load still RUNNING is cancelled before a new task starts, because an AsyncTask
		// instance cannot be executed twice.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new LoadFeedBackInfoTask(this);
		loadTask.execute();
	}

	/**
	 * A null result means the request failed: a toast is shown and nothing else changes. An empty
	 * result while items are already listed keeps the list visible, sets hasMore to true and
	 * returns without notifying the adapter. An empty result on an empty list hides the list and
	 * shows a no-data toast. Any other result sets hasMore to false, is appended and refreshes the
	 * adapter.
	 */
	public void onFeedbackLoaded(ArrayList result) {
		if (result == null) {
			showToast("获取反馈信息失败");
		} else {
			if (result.size() == 0) {
				if (feedbackItems.size() != 0) {
					listView.setVisibility(View.VISIBLE);
					hasMore = true;
					return;
				}
				listView.setVisibility(View.GONE);
				showToast("暂无数据");
			}
			hasMore = false;
			feedbackItems.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	// ----------------------------------------------

	public void onClick(View v) {
		if (v.getId() == R.id.commonTitleBarRightBtn) {
			Intent intent = new Intent(context, FeedBackEdit.class);
			startActivity(intent);
		} else if (v.getId() == R.id.empty_no_image) {
			boolean isNetworkNormal = NetworkUtil2.isNetworkAvailable(context);
			if (!isNetworkNormal) {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				adapter.showLoading();
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				loadFeedbackList();
			}
		}
	}
}
