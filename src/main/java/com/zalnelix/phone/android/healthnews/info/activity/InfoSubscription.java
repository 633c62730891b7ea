/*
 * Lets the user arrange their subscribed channels in a draggable grid. onCreate binds the views
 * and starts a ChannelLoadTask. handleChannelResult then chooses between the fetched channel list
 * and the one cached in user_channel.bin, and hands it to applyChannels, which builds the
 * ChannelAdapter and lays out the DragGrid. A channel subscribed elsewhere comes back through
 * onActivityResult and is appended to both the adapter and the grid. The Back key writes the
 * adapter's channels back to the cache before finishing with RESULT_OK. headChannelCount is
 * shared: applyChannels sets it to the fixed-channel count, and the list-comparison helpers reuse
 * it as a counter.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.adapter.ChannelAdapter;
import com.zalnelix.phone.android.healthnews.info.channel.AnimationHelper;
import com.zalnelix.phone.android.healthnews.info.channel.DisplayUtil;
import com.zalnelix.phone.android.healthnews.info.model.ChannelData;
import com.zalnelix.phone.android.healthnews.info.widget.DragGrid;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.common.NewsApp;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;
import com.zalnelix.phone.android.update.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 定制频道页
 * 
 */
public class InfoSubscription extends BaseActivity {

	private CustomDialog messageDialog;
	private ChannelAdapter channelAdapter;
	DragGrid channelGrid;
	private TextView titleView;
	private ScrollView scrollView;
	LinearLayout channelContainer;
	TextView tipView;
	
	/**
	 * Count of channels flagged is_head or is_force; applyChannels passes it to both the adapter
	 * and the grid.
	 */
	int headChannelCount = 0; 
	
	/**
	 * Preference key that stays true until the guide popup has been shown once.
	 */
	private String firstSubscriptionKey = "first_info_subscription";
	
	PopupWindow guidePopup;
	
	private ChannelLoadTask channelLoadTask;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_subscription);

		setupViews();
	}

	private void setupViews() {
		bindViews();
		initData();
	}

	private void bindViews() {
		setTitle("定制内容");

		View rightButton = findViewById(R.id.info_title_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new SubscriptionSaveListener(this));

		titleView = (TextView) findViewById(R.id.info_my_title);
		tipView = (TextView)findViewById(R.id.info_subscribe_tip);
		channelGrid = (DragGrid) findViewById(R.id.all_channel_grid);
		scrollView = (ScrollView) findViewById(R.id.info_channel_scroll);
		channelContainer = (LinearLayout) findViewById(R.id.info_channel_layout);
		
	}

	private void initData() {
		messageDialog = new CustomDialog(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载订阅频道...");
		
		AnimationHelper.init(context);
		DisplayUtil.initMetrics(context);
		loadChannels();
	}

	/**
	 * 加载频道
	 */
	private void loadChannels() {
		// Only one load runs at a time: a still-running task is cancelled before the new one
		// replaces it in the field.
		if (channelLoadTask != null && channelLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
			channelLoadTask.cancel(true);
		}
		channelLoadTask = new ChannelLoadTask(this);
		channelLoadTask.execute();
	}
	
	/**
	 * 处理频道数据
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	public void handleChannelResult(ArrayList result) {
		// Expects element 0 to be the fetched user channel list, which is null when the fetch
		// failed, and element 1 to be the ChannelData sections. An empty result changes nothing.
		if (result.size() == 0) return;
		ArrayList<HashMap<String, String>> newList = null;
		ArrayList<ChannelData> newestNewsList = null;
		ArrayList<HashMap<String,String>> cacheList = null;
		newList = (ArrayList<HashMap<String, String>>) result.get(0);
		newestNewsList = (ArrayList<ChannelData>) result.get(1);
		// The newest-news ids are stored before any branch, so they are refreshed even when the
		// channel list falls back to the cache.
		PrefUtil.putValue(context, "pref_subscribe_newest_channel", buildNewestChannelIds(newestNewsList));
		cacheList = (ArrayList<HashMap<String, String>>) CacheHelper.readObject(context, "user_channel.bin");
		// With no fetched list the cache is shown, and a toast appears only when the device has no
		// network.
		if (newList == null) {
			// 网络出错提示
			if (!NetworkUtil2.isNetworkAvailable(context)) {
				showToast("网络异常");
			}

			applyChannels(cacheList, newestNewsList);
		} else {
			Logger.i("获取网络上的频道==============");
			// A null cache counts as not different, so the fetched list is shown. When the lists
			// differ and is_import_cache_channel is set, the fetched list is shown and a dialog
			// asks whether to import the cached one. The flag is then cleared, so the prompt
			// appears only once. When the flag is not set, the cached list is used.
			if (isChannelListDifferent(newList, cacheList)) {
				if(PrefUtil.getBoolean(context, "is_import_cache_channel", false)) {
					applyChannels(newList, newestNewsList);
					
					// 加载本地缓存
					messageDialog.setTitle("提示");
					messageDialog.setMessage("发现历史订阅记录，是否导入?");
					messageDialog.setPositiveText("确定");
					messageDialog.setPositiveListener(new ChannelRemoveConfirmListener(this, newList, cacheList, newestNewsList));
					messageDialog.setNegativeText("取消");
					messageDialog.setNegativeListener(new DialogDismissListener(this));
					messageDialog.show();
					
					PrefUtil.putValue(context, "is_import_cache_channel", false);
				} else {
					applyChannels(cacheList, newestNewsList);
				}
			} else {
				applyChannels(newList, newestNewsList);
			}
		}
		
		// The guide popup appears only on the first load that returns newest-news sections. A null
		// or empty list gives a failure toast and leaves the first-run flag set.
		if (newestNewsList == null || newestNewsList.size() == 0) {
			showToast("获取数据失败");
		} else {
			if (PrefUtil.getBoolean(context, firstSubscriptionKey, true)) {
				PrefUtil.putValue(context, firstSubscriptionKey, false);
				showGuidePopup();
			}
		}
	}
	
	/**
	 * A null list leaves the grid as it was. Otherwise the fixed-channel count is recomputed
	 * first, because both the adapter and the grid take it.
	 */
	void applyChannels(ArrayList<HashMap<String, String>> userList, ArrayList<ChannelData> newestNewsList) {
		if (userList == null) {
			showToast("获取频道失败");
			return;
		}
		headChannelCount = countHeadChannels(userList);

		channelAdapter = new ChannelAdapter(context, userList, headChannelCount);
		channelGrid.setAdapter(channelAdapter);
		channelGrid.setLayoutValue(context, newestNewsList, userList, channelContainer, scrollView, headChannelCount, titleView);
	}
	
	// 计算固定频道个数
	private int countHeadChannels(ArrayList<HashMap<String, String>> list) {
		// An entry counts once if is_head or is_force is 1. For example, entries {is_head=1},
		// {is_force=1} and {} give 2.
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).get("is_head") != null && list.get(i).get("is_head").equals("1")) {
				count++;
			} else if ("1".equals(list.get(i).get("is_force"))) {
				count++;
			}
		}
		
		return count;
	}
	
	String joinField(ArrayList<HashMap<String, String>> list, String field) {
		// Joins one field of every entry with commas: ids a, b, c give a,b,c. An empty list gives
		// an empty string, and a missing field appears as the text null.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			builder.append(list.get(i).get(field));
			if (i < list.size() - 1) {
				builder.append(",");
			}
		}
		return builder.toString();
	}
	
	ArrayList<HashMap<String, String>> sublistFrom(ArrayList<HashMap<String, String>> list, int beginIndex) {
		// Shallow copy of the entries from beginIndex to the end; a beginIndex at or past the size
		// gives an empty list.
		ArrayList<HashMap<String, String>> newList = new ArrayList<HashMap<String, String>>();
		for (int i = beginIndex; i < list.size(); i++) {
			newList.add(list.get(i));
		}
		return newList;
	}
	
	// 获取最新时讯的频道id
	private String buildNewestChannelIds(ArrayList<ChannelData> newsList) {
		// Builds a comma list of ids from every section typed 最新时讯, prefixing i when relevance is
		// 0 and m otherwise. Items id 5 with relevance 0 and id 7 with relevance 2 give i5,m7.
		String idStr = "";
		if (newsList == null) {
			return idStr;
		} else {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < newsList.size(); i++) {
				if ("最新时讯".equals(newsList.get(i).getType())) {
					ArrayList<HashMap<String, String>> list = newsList.get(i).getItems();
					// A section with a null item list makes the whole result empty, dropping any
					// ids collected from earlier sections.
					if (list == null) {
						return "";
					}
					
					for (int j = 0; j < list.size(); j++) {
						if ("0".equals(list.get(j).get("relevance"))) {
							builder.append("i");
							builder.append(list.get(j).get("id"));
							builder.append(",");
						} else {
							builder.append("m");
							builder.append(list.get(j).get("id"));
							builder.append(",");
						}
					}
					
				}
			}
			idStr = builder.toString();
		}
		
		if(!StringUtil2.isNotEmpty(idStr, true)) {
			idStr = "";
		} else {
			// Each id is followed by a comma, so the last comma is trimmed.
			if (',' == idStr.charAt(idStr.length()-1)) {
			    idStr = idStr.substring(0, idStr.length() - 1);
			}
			Logger.i("tempStr:" + idStr);
		}
		return idStr;
	}

	// 把缓存中有、网络频道中没有的频道合并进来
	ArrayList<HashMap<String, String>> filterNewChannels(ArrayList<HashMap<String, String>> list1, ArrayList<HashMap<String, String>> list2) {
		// Returns list1 plus each list2 entry whose channel_id and relevant_type pair matches no
		// entry of list1, appended after list1 in list2 order. With a null list2 it returns list1
		// itself rather than a copy.
		ArrayList<HashMap<String,String>> a_temp = null;
		if (list2 != null) {
			a_temp = new ArrayList<HashMap<String,String>>();
			a_temp.addAll(list1);
			for (int j = 0; j < list2.size(); j++) {
				HashMap<String, String> cacheMap = list2.get(j);
				for (int i = 0; i < list1.size(); i++) {
					HashMap<String, String> netMap = list1.get(i);
					Logger.i("netListid=====+type" + netMap.get("channel_name") + netMap.get("channel_id")  +  netMap.get("relevant_type"));
					Logger.i("cacheListid=====+type" + cacheMap.get("channel_name") + cacheMap.get("channel_id")  +  cacheMap.get("relevant_type"));
					if (netMap.get("channel_id").equals(cacheMap.get("channel_id")) && netMap.get("relevant_type").equals(cacheMap.get("relevant_type"))) {
						break;
					}
					// headChannelCount counts the list1 entries passed before a match, so it
					// reaches list1.size() only when nothing matched. With three list1 entries and
					// no match it becomes 3, and the cache entry is added. It is reset to 0 after
					// each cache entry, so it is 0 when the method returns.
					headChannelCount++;
				}
				if (headChannelCount == list1.size()) {
					Logger.i("ADD ======a_temp" + cacheMap);
					a_temp.add(cacheMap);
				}
				headChannelCount = 0;
			}
		} else {
			a_temp = list1;
		}
		return a_temp;
	}

	// 判断两组频道是否相同
	private boolean isChannelListDifferent(ArrayList<HashMap<String, String>> list1, ArrayList<HashMap<String, String>> list2) {
		// Lists of different sizes are different; a null list2 is reported as not different.
		boolean isDifferent = false;
		Logger.i("isDiffienetList=======" + list1);
		Logger.i("isDiffiecacheList======" + list2);
		
		if (list2 != null) {
			if (list1.size() != list2.size()) {
				isDifferent = true;
			} else {
				for (int i = 0; i < list1.size(); i++) {
					HashMap<String, String> item1 = list1.get(i);
					for(int j = 0; j < list2.size(); j++) {
						HashMap<String, String> item2 = list2.get(j);
						// 缓存频道里面有也有
						if (item2.get("channel_id").equals(item1.get("channel_id")) && item2.get("relevant_type").equals(item1.get("relevant_type"))) {
							// Each list1 entry with a channel_id and relevant_type match in list2
							// adds one to headChannelCount. The break keeps this to at most one
							// per entry, and the lists count as different when the total is not
							// list1's size.
							headChannelCount++;
							break;
						}
					}
				}
				
				// 有不相等的频道
				if(headChannelCount != list1.size()) {
					isDifferent = true;
				}
			}
		}
		
		return isDifferent;
	}
	
	
	// 显示定制频道的引导
	private void showGuidePopup() {
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.info_subscribe_guide_popup, null);
		view.setOnClickListener(new DialogCloseListener(this));
		guidePopup = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		guidePopup.setFocusable(false);
		guidePopup.setOutsideTouchable(true);
		guidePopup.setBackgroundDrawable(new BitmapDrawable());
		// frame.top is the top of the visible window frame, so the popup's height is screenHeight
		// minus frame.top, and it is shown frame.top pixels down.
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		guidePopup.setHeight(NewsApp.screenHeight - frame.top);
		guidePopup.setWidth(NewsApp.screenWidth);
		guidePopup.setAnimationStyle(R.style.PopupAnimation);
		guidePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, frame.top);
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first only dismisses a showing guide popup. Otherwise the grid's current channels
		// are saved to user_channel.bin, which handleChannelResult reads as the cache on the next
		// load, and the screen finishes with RESULT_OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (guidePopup != null && guidePopup.isShowing()) {
				guidePopup.dismiss();
			} else {
				ChannelAdapter adapter = (ChannelAdapter) channelGrid.getAdapter();
				if (adapter == null) {
					finish();
				}
				
				if (adapter != null) {
					CacheHelper.saveObject(context, "user_channel.bin", adapter.getChannels());
				}
				setResult(RESULT_OK);
				finish();
			}
			
		}
			
		// super.onKeyDown still runs after the Back handling above.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i("onActivityResult===========" + data);
		// Only resultCode is checked. A RESULT_OK carries the five channel extras, which become
		// one map appended to both the adapter and the grid so they stay in step. channelAdapter
		// must already exist, so applyChannels must have run with a non-null list.
		switch (resultCode) {
			case RESULT_OK:
				Logger.i("===========" + data);
				Logger.i("intetn ======" + data.getStringExtra("channel_name"));
				Bundle bundle = data.getExtras();
				String channelName = bundle.getString("channel_name");
				String relevantType = bundle.getString("relevant_type");
				String channelId = bundle.getString("channel_id");
				String webViewUrl = bundle.getString("webview_url");
				String webType = bundle.getString("web_type");
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("channel_name", channelName);
				map.put("channel_id", channelId);
				map.put("relevant_type", relevantType);
				map.put("webview_url", webViewUrl);
				map.put("web_type", webType);
				
				channelAdapter.addItem(map);
				channelGrid.addChannel(map);
				break;
	
			default:
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		applyNightMode();
	}
	
	private void applyNightMode() {
		// Night mode is the string 1; any other value, including the default 0, gives the light
		// colours.
		String mode = PrefUtil.getString(context, "pref_night_mode", "0");
		View titleView = findViewById(R.id.info_title);
		View bottomView = findViewById(R.id.info_my_personal);

		if (!"1".equals(mode)) {
			titleView.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			bottomView.setBackgroundColor(Color.parseColor("#fff8f8f8"));
		} else {
			titleView.setBackgroundColor(Color.parseColor("#1a1a1a"));
			bottomView.setBackgroundColor(Color.parseColor("#1a1a1a"));
		}
		
		// Once channels are shown, each resume clears the container and rebuilds the grid layout
		// after the colours are applied.
		if (channelAdapter != null) {
			channelContainer.removeAllViews();
			channelGrid.refreshLayout();
			channelAdapter.notifyDataSetChanged();
		}
	}
}
