/*
 * Shows search results for a keyword passed in the launching Intent, together with the first batch
 * of results, in a single list with a load-more adapter. Extra batches are fetched by
 * startLoadTask and appended in onMoreLoaded to the results list the adapter was built on. On each
 * resume the header, title bar and list backgrounds follow the night-mode preference, and the
 * adapter is notified so the rows are redrawn.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

import java.util.ArrayList;

public class InfoSearchResult extends BaseActivity {
	
	private ListView resultList;
	ImageLoadMoreAdapter adapter;
	String keyword;
	ArrayList results = new ArrayList();
	private SearchLoadTask loadTask = null;
	/**
	 * Set when a fetched batch is empty and cleared when a non-empty one arrives.
	 */
	boolean noMoreResults = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_search_result);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		applyNightMode();
	}
	
	private void applyNightMode() {
		String settingValue = PrefUtil.getString(context, "pref_night_mode", "0");
		View layout = findViewById(R.id.info_search_header);
		View layout1 = findViewById(R.id.search_layout_title);
		View layout2 = findViewById(R.id.list);
		if("1".equals(settingValue)) {
			layout.setBackgroundColor(Color.parseColor("#1a1a1a"));
			layout1.setBackgroundColor(Color.parseColor("#1a1a1a"));
			layout2.setBackgroundColor(Color.parseColor("#1a1a1a"));
		} else {
			// In light mode the header and list share one background while the title bar gets a
			// separate one.
			layout.setBackgroundColor(Color.parseColor("#ffffffff"));
			layout1.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			layout2.setBackgroundColor(Color.parseColor("#ffffffff"));
		}
		// This guards the case where the adapter has not been created yet; otherwise the visible
		// rows are redrawn after the background change.
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void init() {
		// readKeyword must come first because it looks up resultList, which setupAdapter uses.
		readKeyword();
		setupAdapter();
	}
	
	private void readKeyword() {
		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		setTitle(keyword);
		initTitleBar();
		
		resultList = (ListView)findViewById(R.id.list);
	}
	
	private void setupAdapter() {
		ArrayList array = (ArrayList)getIntent().getSerializableExtra("search_result");
		// The initial batch is copied into results, the list that the adapter is given and that
		// onMoreLoaded later extends.
		results.addAll(array);
		if(results.size() == 0) {
			resultList.setVisibility(View.GONE);
			showMessage("暂无数据");
		} else resultList.setVisibility(View.VISIBLE);
		adapter = new SearchResultAdapter(this, true, this, results, R.layout.search_result_item, resultList);
		adapter.setLoadMoreListener(new SearchResultItemCallback(this));
		adapter.showLoadMore();
		resultList.setAdapter(adapter);
	}
	
	final void startLoadTask() {
		// Cancels a still-running task before starting another, so only one load is active at a
		// time.
		if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) loadTask.cancel(true);
		loadTask = new SearchLoadTask(this);
		loadTask.execute();
	}

	public void onMoreLoaded(ArrayList array) {
		// A null batch reports a failure without touching noMoreResults; an empty batch marks the
		// end; a non-empty batch is appended and the adapter notified.
		if (array == null) {
			showMessage("获取反馈信息失败");
		} else if (array.size() == 0) {
			noMoreResults = true;
		} else {
			noMoreResults = false;
			results.addAll(array);
			adapter.notifyDataSetChanged();
		}
	}
}
