/*
 * Shows the replies to one feedback entry and lets the user send a reply. onCreate inflates the
 * layout, wires the retry and send listeners, reads the "feed_id" extra and binds an adapter to
 * the shared feeds list. If the network is unavailable, the error layout replaces the list;
 * otherwise loading starts. Loads and sends run as AsyncTasks started through loadFeeds and
 * sendFeedback, and loaded pages come back through onFeedsLoaded, which appends them to feeds.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;

import java.util.ArrayList;

/**
 * 具体反馈-回复
 */
public class FeedBackReply extends BaseActivity {

	ImageLoadMoreAdapter adapter;
	/** 默认错误页面*/
	RelativeLayout networkErrorLayout;
	/** 反馈内容*/
	ListView listView;
	/** 反馈的标题*/
	String feedTitle = "";
	/**
	 * Backing list handed to the adapter; onFeedsLoaded appends to this same instance, so
	 * replacing it would detach the adapter from new data.
	 */
	ArrayList feeds = new ArrayList();
	/** 反馈ID*/
	String feedId = "";
	/** 回复*/
	private Button sendButton;
	/** 内容*/
	EditText contentInput;
	String replyContent;
	
	/** LOADING提示框*/
	ProgressDialog progressDialog;
	
	/** 是否到最后*/
	boolean noMoreData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_reply_page);
		init();
	}
	
	private void init() {
		initViews();
		initData();
	}

	private void initViews() {
		setTitle("反馈");
		
		initTitleBar();
		
		networkErrorLayout = (RelativeLayout) findViewById(R.id.networkErrorLayout);
		networkErrorLayout.setOnClickListener(new ReplyNetworkRetryListener(this));
		listView = (ListView) findViewById(R.id.feedBackReplylistView);
		sendButton = (Button) findViewById(R.id.sendButton);
		contentInput = (EditText) findViewById(R.id.contentInput);
		sendButton.setOnClickListener(new ReplySendClickListener(this));
	}
	
	private void initData() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在发送数据...");
		
		feedId = getIntent().getStringExtra("feed_id");
		
		adapter = new ReplyListAdapter(
				this, false, this, feeds,
				R.layout.feed_back_reply_item, listView);
		adapter.setLoadMoreListener(new ReplyLoadListener(this));
		
		listView.setAdapter(adapter);
		
		if (!NetworkUtil2.isNetworkAvailable(context)) {
			networkErrorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			adapter.showLoading();
			networkErrorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			loadFeeds();
		}
	}
	
	//=========================================================
	// DATA
	//=========================================================

	/** 反馈加载任务*/
	private LoadReplyTask loadTask = null;
	/** 反馈发送任务*/
	private SendReplyTask sendTask = null;
	
	/**
	 * A task still in the RUNNING state is cancelled before a new one replaces it in loadTask, so
	 * an older load is not left running alongside the new one; sendFeedback follows the same
	 * pattern.
	 */
	final void loadFeeds() {
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new LoadReplyTask(this);
		loadTask.execute();
	}
	
	final void sendFeedback() {
		if (sendTask != null && sendTask.getStatus() == AsyncTask.Status.RUNNING) {
			sendTask.cancel(true);
		}
		sendTask = new SendReplyTask(this);
		sendTask.execute();
	}
	
	/**
	 * A null result means failure and leaves the list untouched. An empty result with items
	 * already shown marks the end of the data and returns. An empty result with no items hides the
	 * list and shows a toast, then falls through with nothing to add. For example, 10 shown items
	 * plus an empty page sets noMoreData to true.
	 */
	public void onFeedsLoaded(ArrayList result) {
		if (result == null) {
			showToast("获取反馈信息失败");
		} else {
			if (result.size() == 0) {
				if(feeds.size() != 0){
					listView.setVisibility(View.VISIBLE);
					noMoreData = true;
					return;
				}
				listView.setVisibility(View.GONE);
				showToast("暂无数据");
			}
			noMoreData = false;
			feeds.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}
}
