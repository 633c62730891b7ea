/*
 * Shows a search page for a keyword that found little or nothing: the keyword and first results
 * come from the launching Intent, the header gets a prompt and click handlers, and the results are
 * bound to a paged list adapter. Further batches are fetched through startLoadTask and handed to
 * onMoreLoaded, which appends them to the same results list the adapter was built on. onResume
 * reapplies the night-mode background from preferences each time the screen comes back.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.PagedImageAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

import java.util.ArrayList;

public class InfoSearchNoResult extends BaseActivity {

	private LinearLayout resultContainer;
	private ListView resultList;

	private LoadMoreResultsTask loadTask;
	
	PagedImageAdapter adapter;
	/**
	 * Set when a fetched batch comes back empty and cleared again when a non-empty batch arrives.
	 */
	boolean noMoreResults = false;
	String keyword = "";
	/**
	 * Holds every result shown so far; the adapter is built on this list, and onMoreLoaded appends
	 * to it before notifying the adapter.
	 */
	ArrayList results = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById lookup depends on
		// it.
		setContentView(R.layout.info_search_noresult_header);
		initViews();
	}
	
	private void initViews() {
		// initHeader must run first, since loadResults uses resultList and resultContainer, which
		// it looks up.
		initHeader();
		loadResults();
	}

	private void initHeader() {
		keyword = getIntent().getStringExtra("keyword");

		setTitle(keyword);
		initTitleBar();

		EditText searchEdit = (EditText) findViewById(R.id.search_keyword);
		// The edit box is prefilled with a prompt around the keyword, and the launch listener
		// receives the edit box itself.
		String tip = new StringBuilder("暂无结果，您可以百度一下 ").append(keyword).append("  看看").toString();
		searchEdit.setText(tip);

		ImageView launch = (ImageView) findViewById(R.id.search_launch);
		launch.setOnClickListener(new BaiduSearchClickListener(this, searchEdit));

		resultContainer = (LinearLayout) findViewById(R.id.list_container);

		Button feedbackBtn = (Button) findViewById(R.id.commit);
		feedbackBtn.setOnClickListener(new FeedBackClickListener(this));

		TextView qqTv = (TextView) findViewById(R.id.text_qq);
		qqTv.setOnClickListener(new CopyQqGroupClickListener(this, qqTv));

		resultList = (ListView) findViewById(R.id.feedback_list);
	}

	private void loadResults() {
		ArrayList adapterSearchResult = (ArrayList) getIntent().getSerializableExtra("search_result");
		results.addAll(adapterSearchResult);
		// With no initial results, both the list and its container are hidden and a notice shown,
		// but the adapter is still created so later batches have somewhere to land.
		if (results.size() == 0) {
			resultList.setVisibility(View.GONE);
			resultContainer.setVisibility(View.GONE);
			showMessage("暂无数据");
		} else {
			resultList.setVisibility(View.VISIBLE);
			resultContainer.setVisibility(View.VISIBLE);
		}
		adapter = new CommentListAdapter(this, true, this, results, R.layout.info_comment_item, resultList);
		adapter.setAdapterListener(new NoResultListCallback(this));
		adapter.showLoadMoreFooter();
		resultList.setAdapter(adapter);
	}
	
	final void startLoadTask() {
		// A task still running is cancelled before a new one starts, so only the newest load is in
		// flight; a finished task is simply replaced.
		if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) loadTask.cancel(true);
		loadTask = new LoadMoreResultsTask(this);
		loadTask.execute();
	}
	
	public void onMoreLoaded(ArrayList array) {
		// A null batch means failure and leaves noMoreResults unchanged; an empty batch marks the
		// end; otherwise the container is shown again, since it may have been hidden when the
		// first results were empty.
		if (array == null) {
			showMessage("获取信息失败");
		} else if (array.size() == 0) {
			noMoreResults = true;
		} else {
			noMoreResults = false;
			resultContainer.setVisibility(View.VISIBLE);
			results.addAll(array);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		applyNightMode();
	}
	
	private void applyNightMode() {
		String settingValue = PrefUtil.getString(context, "pref_night_mode", "0");
		View headerLayout = findViewById(R.id.info_search_header);
		View search_layout_title = findViewById(R.id.search_layout_title);
		// Only "1" selects the dark background; the default "0" and any other value give the light
		// one.
		if("1".equals(settingValue)) {
			headerLayout.setBackgroundColor(Color.parseColor("#1a1a1a"));
			search_layout_title.setBackgroundColor(Color.parseColor("#1a1a1a"));
		} else {
			headerLayout.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			search_layout_title.setBackgroundColor(Color.parseColor("#fff8f8f8"));
		}
	}
}
