/*
 * Lists the stored items of one news channel for offline reading. onCreate runs initData, which
 * first resolves the channel's item list and the ListView and then builds the adapter over them;
 * setupListView needs both, so the order matters. onResume recolors the screen for night or day
 * mode. The static countDuplicateItems compares an item list with the file names in the offline
 * cache directory.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.more.constant.OfflinePaths;
import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.ImageLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class OffLineReadInfoResult extends BaseActivity {
	private ArrayList cachedChannels = new ArrayList();
	private ListView listView;
	private ImageLoadMoreAdapter adapter;
	private ArrayList channelItems = new ArrayList();
	private ArrayList displayItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_readinfo_result);
		initData();
	}
	
	private void initData() {
		loadChannelData();
		setupListView();
	}
	private void loadChannelData() {
		Intent params = getIntent();
		String channelName = params.getStringExtra("channel_name");
		int channelIndex = params.getIntExtra("channel_index", 0);
		// A cached channel list takes precedence over the list passed in the intent; channel_index
		// picks the channel and defaults to 0.
		cachedChannels = (ArrayList)CacheHelper.readCache(activity, "cache_channel_info");
		if(cachedChannels!=null){
			channelItems = (ArrayList) cachedChannels.get(channelIndex);
		}else{
			channelItems = (ArrayList)getIntent().getSerializableExtra("info_list");
		}
		// The adapter receives displayItems, produced from channelItems by CacheUtil.filterCached,
		// rather than the raw channel list.
		displayItems = CacheUtil.filterCached(channelItems);
		
		setTitle(channelName);
		initTitleBar();
		listView = (ListView)findViewById(R.id.infoList);
	}
	private void setupListView() {
		adapter = new OffLineReadInfoAdapter(this, true, this,displayItems , R.layout.listitem, listView);
		adapter.setLoadMoreListener(new OffLineInfoItemClickListener(this));
		adapter.hideFooter();
		listView.setAdapter(adapter);
	}

	// 统计与已下载文件同名的条目数
	public static int countDuplicateItems(ArrayList actualItems) {
		// Counts overlap as the two sizes added minus the size of their union: items a,b,c against
		// files b,c,d give 6 minus 4, so 2. Matching uses equals, so items must equal the file
		// name strings, and repeats within either list also shrink the union and raise the count.
		// The result is 0 for a null or empty list, an empty directory, or when dir.list() returns
		// null because the path is not a readable directory.
		int count =0;
		if(actualItems!=null&&actualItems.size()!=0){
			File dir = new File(OfflinePaths.CACHE_DIR);
			HashSet set = new HashSet();
			String existItems[] = dir.list();
			if(existItems!=null&&existItems.length!=0){
				List idList = Arrays.asList(existItems);
				int duplicationCount = actualItems.size()+idList.size();
				set.addAll(actualItems);
				set.addAll(idList);
				count = duplicationCount - set.size();
			}
			
		}
		return count;
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyNightMode();
	}
	private void applyNightMode() {
		String mode = PrefUtil.getString(activity, "pref_night_mode", "0");
		View mainView = findViewById(R.id.tempLayout);
		ListView listView = (ListView)findViewById(R.id.infoList);
		if("1".equals(mode)){
			mainView.setBackgroundColor(Color.parseColor("#1a1a1a"));
			// Only rows currently attached to the ListView are recolored, and rows whose layout
			// has no listItemRight view are skipped.
			for(int i=0;i<listView.getChildCount();i++){
				View listItem = listView.getChildAt(i);
				View listItemRight = listItem.findViewById(R.id.listItemRight);
				if (listItemRight == null) continue;
				listItemRight.setBackgroundResource(R.drawable.list_item_background_night);
				TextView listItemLeftTips = (TextView)listItem.findViewById(R.id.listItemLeftTips);
				listItemLeftTips.setTextColor(Color.parseColor("#BFC3C6"));
			}
		}else{
			mainView.setBackgroundColor(Color.WHITE);
			for(int i=0;i<listView.getChildCount();i++){
				View listItem = listView.getChildAt(i);
				View listItemRight = listItem.findViewById(R.id.listItemRight);
				if (listItemRight == null) continue;
				listItemRight.setBackgroundResource(R.drawable.list_item_background);
				TextView listItemLeftTips = (TextView) listItem.findViewById(R.id.listItemLeftTips);
				listItemLeftTips.setTextColor(Color.parseColor("#2e4558"));
			}
		}
	}
}
