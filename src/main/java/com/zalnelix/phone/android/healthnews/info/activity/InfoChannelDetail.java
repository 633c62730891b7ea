/*
 * Shows a channel's article list in a pull-to-refresh list, reading the channel's name, id, type,
 * subscription flag and webview fields from the starting intent. After the views are found, a
 * ChannelListAdapter is bound to the shared items list, and pull-to-refresh and load-more
 * listeners are attached. ChannelPageLoadTask is started by reloadData and ChannelOlderLoadTask by
 * loadPage. Results come back through onListLoaded, which ends the refresh animation and puts new
 * items at the front, and onInfoLoaded, which appends them and tracks whether more data exists.
 * Backgrounds are switched between day and night colours on every resume.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.widget.MessageToast;
import com.zalnelix.phone.android.healthnews.pubblico.widget.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 资讯 来源 频道 文章列表
 * 
 */
public class InfoChannelDetail extends BaseActivity{
	/*****************栏目详细参数****************/
	
	private PullToRefreshListView listView; 
	
	ImageLoadMoreAdapter adapter;
	
	private String subscription;
	
	String channelName;
	
	String channelId;
	
	String relevantType;
	
	String webType;
	String webviewUrl;
	
	/**
	 * 作为保存listview 信息的ArrayList.
	 * 
	 */
	ArrayList items = new ArrayList();  
	
	private ArrayList cachedList ;
	
	private HashMap cacheMap ;

	/**
	 * Set true when a load returns an empty list and false when it returns items; a failed (null)
	 * load leaves it unchanged.
	 */
	boolean noMoreData = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_channel_detail);  
		
		this.init();
	}
	
	private void init(){
		// initExtras must run first because it assigns listView, which setupListView dereferences
		// when building the adapter and listeners.
		this.initExtras();
		this.setupListView();
	}
	
	private void initExtras(){
		
		Intent intent = this.getIntent();
		channelName = intent.getStringExtra("channel_name");	
		
		channelId = intent.getStringExtra("channel_id");
		
		relevantType = intent.getStringExtra("relevant_type");
		
		subscription = intent.getStringExtra("subscription");	
		webviewUrl = intent.getStringExtra("webview_url");
		webType = intent.getStringExtra("web_type");	
		// The subscribe button is added only when the extra is exactly "subscription"; a null or
		// any other value adds nothing.
		if (subscription!=null && subscription.equals("subscription")) {
			setRightButton("订阅", new ChannelSubscribeListener(this));
		}
		
		this.setTitle(channelName);
		this.setupRefreshButton();
		
		listView = (PullToRefreshListView)findViewById(R.id.channel_detail_list);
	}
	  
	//进入对应栏目，加载对应的资讯信息
	private void setupListView(){
	
		// The adapter is given the items list itself, so rows appear by changing items and then
		// calling notifyDataSetChanged.
		adapter = new ChannelListAdapter(this,true, this, items, R.layout.channel_list_item,listView);
		
		listView.setShowLastUpdatedText(true);
		listView.setLastUpdatedDateFormat(new SimpleDateFormat("MM/dd HH:mm:ss"));
		listView.setTextPullToRefresh("下拉刷新");
		listView.setTextReleaseToRefresh("松开立即刷新");
		listView.setTextRefreshing("加载中...");
		
		//下拉刷新
		listView.setOnRefreshListener(new ChannelDetailListener(this));
		adapter.setLoadMoreListener(new ChannelDetailCallback(this));
		adapter.showLoadMore();
		listView.setAdapter(adapter);  
	}
	
	 final void reloadData(){
		startLoadTask();
	}
	/**
	 * Always requests page 1, whatever has already been loaded.
	 */
	private void startLoadTask() {
		ChannelPageLoadTask task = new ChannelPageLoadTask(this, 1);
		task.execute();
	}
	
	public void onInfoLoaded(ArrayList infoList) {
		// A null list means the request failed: a toast is shown and neither items nor noMoreData
		// change.
		if (infoList == null) {
			showToast("获取反馈信息失败");
		} else if (infoList.size() == 0) {
			noMoreData = true;
		} else {
			noMoreData = false;
			items.addAll(infoList);		
			adapter.notifyDataSetChanged();

		}
		
	}
	
	protected void loadPage(int pageIndex) {
		ChannelOlderLoadTask task = new ChannelOlderLoadTask(this, pageIndex);
		task.execute();
	}

	// 下拉刷新加载完成后的回调，新数据放在列表最前端
	public void onListLoaded(ArrayList infoList) {
		// Runs before the null check so the refresh header closes on failure as well as on
		// success.
		listView.onRefreshComplete();// 刷新完成
		if (infoList != null && infoList.size() != 0) {
			// Inserting at index 0 keeps the batch's own order at the top, e.g. items [c, d] plus
			// [a, b] gives [a, b, c, d].
			items.addAll(0, infoList);		
			adapter.notifyDataSetChanged();
		}else{
			MessageToast.makeText(InfoChannelDetail.this, "该频道暂无最新资讯", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void setupRefreshButton() {
		View btnClose = this.findViewById(R.id.btn_close);
		btnClose.setVisibility(View.VISIBLE);
		btnClose.setOnClickListener(new ChannelDetailCloseListener(this));
	}
	/**
	 * "\\s*" matches any whitespace run, so replaceAll removes every whitespace character, e.g. "
	 * a b\n" becomes "ab"; null or whitespace-only input returns "".
	 */
	String stripWhitespace(String content){
		if(content!=null && !"".equals(content.trim())){
			Pattern replaceSpacePattern = Pattern.compile("\\s*|\t|\r|\n");
			Matcher matcher = replaceSpacePattern.matcher(content);
			return matcher.replaceAll("").trim();
		}
		return "";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		applyNightMode();
	}
	
	private void applyNightMode() {
		// Only the stored value "1" selects night colours; any other value, including the default
		// "0", selects day colours.
		String isNightMode = PrefUtil.getString(activity, "pref_night_mode", "0");
		View channelDetailMainLayout = findViewById(R.id.channel_detail_main_layout);
		View channelDetailNavLayout = findViewById(R.id.network_error_layout);
		View channelDetailList = findViewById(R.id.channel_detail_list);
		if ("1".equals(isNightMode)) {
			channelDetailMainLayout.setBackgroundColor(Color.parseColor("#1a1a1a"));
			channelDetailNavLayout.setBackgroundColor(Color.parseColor("#1a1a1a"));
			channelDetailList.setBackgroundColor(Color.parseColor("#1a1a1a"));
		} else {
			channelDetailMainLayout.setBackgroundColor(Color.WHITE);
			channelDetailNavLayout.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			channelDetailList.setBackgroundColor(Color.WHITE);
		}
		// Redraws the existing rows so they can take up the new mode.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
