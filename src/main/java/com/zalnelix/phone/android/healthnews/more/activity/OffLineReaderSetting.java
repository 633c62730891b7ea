/*
 * Runs the offline-reading settings screen, with a checkbox for the offline-read preference and a
 * list of channels that each carry a status flag. The article lists for each channel come from a
 * cache, or from the launching intent if the cache is empty. The channel names always come from
 * the intent. Downloads run in a DownloadTask that is given this activity. That work can report
 * back through sendProgressMessage to the handler, and channel rows are updated through
 * updateChannelFlag.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.more.adapter.OfflineChannelAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.update.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OffLineReaderSetting extends BaseActivity {
	private boolean offlineReadEnabled;
	private CheckBox offlineReadCheckBox;
	private ListView channelListView;
	
	com.zalnelix.phone.android.healthnews.more.adapter.OfflineChannelAdapter channelAdapter;
	Button downloadButton;
	private LinearLayout buttonLayout;
	private DownloadTask downloadTask;
	/**
	 * One map per channel, holding "channel_name" and "flag". Its order follows the intent's
	 * channel list, so an index here is also the row position in the adapter.
	 */
	ArrayList<HashMap> channelMaps = new ArrayList();
	ArrayList<ArrayList<InfoEntity>> channelInfoList = new ArrayList();
	
	boolean downloadCancelled = false;
	int downloadProgress = 0;
	
	/**
	 * Receives the Bundles built by sendProgressMessage, each holding a "flag" string and an
	 * "index" int.
	 */
	private Handler handler = new OffLineDownloadHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_readsetting);
		initialize();
	}
	private void initialize() {
		setupViews();
		loadSettings();
	}
	private void setupViews(){
		setTitle("离线阅读");
		initTitleBar();
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		buttonLayout.setVisibility(View.VISIBLE);
		downloadButton = (Button) findViewById(R.id.buttonBottom);
		downloadButton.setText("开始下载");
		offlineReadCheckBox = (CheckBox)findViewById(R.id.offlineReadCheckBox);
		offlineReadCheckBox.setOnCheckedChangeListener(new OffLineReadCheckListener(this));
		channelListView = (ListView)findViewById(R.id.pplistviewofflineread);
		channelListView.setOnItemClickListener(new OffLineChannelItemClickListener(this));
	}
	
	private void loadSettings() {
		// The preference counts as enabled when it has never been stored.
		offlineReadEnabled = PrefUtil.getBoolean(activity, "pref_read_offline_read", true);

		offlineReadCheckBox.setChecked(offlineReadEnabled);
		
		downloadButton.setOnClickListener(new DownloadButtonClickListener(this));

		// A cached list is preferred, and the intent extra "info_list" is read only when the cache
		// returns null.
		channelInfoList =(ArrayList) CacheHelper.readCache(activity, "cache_channel_info");
		if(channelInfoList==null){
			channelInfoList = (ArrayList)activity.getIntent().getSerializableExtra("info_list");
		}
		Logger.i("============获取所有频道的资讯内容"+channelInfoList.size()+channelInfoList);
		ArrayList tempList = activity.getIntent().getStringArrayListExtra("channel_list");
		Logger.i("tempList=========="+tempList);
		// Every channel starts with the flag "pre_download". The loop below overwrites it once the
		// adapter has been given this list.
		for(int i=0;i<tempList.size();i++){
			HashMap map = new HashMap();
			map.put("channel_name", tempList.get(i));
			map.put("flag", "pre_download");
			channelMaps.add(map);
		}
		channelAdapter = new OfflineChannelAdapter(activity,channelInfoList,channelMaps);
		channelListView.setAdapter(channelAdapter);
		// updateChannelFlag swaps each entry for a new map inside the same list object that the
		// adapter received. notifyDataSetChanged then redraws the rows from it.
		for(int i=0;i<channelMaps.size();i++){
			updateChannelFlag(i,"flag", "read_cache_info");
		}
		channelAdapter.notifyDataSetChanged();
		channelAdapter.setSelectedIndex(-1);
	}
	
	final void startDownload() {
		// Only a RUNNING task is cancelled, and cancel(true) also asks for its thread to be
		// interrupted. A task that is still PENDING or already FINISHED is simply replaced.
		if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
			downloadTask.cancel(true);
		}
		
		// Clears any earlier cancel request so that the new run starts out uncancelled.
		downloadCancelled = false;
		downloadTask = new DownloadTask(this);
		downloadTask.execute();
	}

	final void cancelDownload() {
		// This only sets the flag and does not call cancel on downloadTask.
		downloadCancelled = true;
	}
	
	void downloadImages(String[] picUrls) {
		if (picUrls.length == 0) {
			return;
		}
		// 先检查存放图片的文件夹是否存在,不存在就先创建
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/.bbdtek/healthnews/pics");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		for (String picUrl : picUrls) {
			if (picUrl == null) {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return;
			}
			File file = null;
			try {
				// 提取文件名
				String tempSource = picUrl;
				File tempDestFile = new File(tempSource);
				// If there is no "/", lastIndexOf returns -1 and the whole string becomes the file
				// name.
				String fileName = tempSource.substring(
						tempSource.lastIndexOf("/") + 1, tempSource.length());
				Log.i("健康时讯", "file name : " + fileName
						+ " , tempFile name : " + tempDestFile.getName());
				Log.i("健康时讯", " url : " + picUrl);

				file = new File(Environment.getExternalStorageDirectory()
						+ "/.bbdtek/healthnews/pics/" + fileName);
				// A file that already exists is never fetched again. Two URLs that end in the same
				// name therefore share one file.
				if (file.exists()) {
					continue;
				} else {
					try {
						// A failure here is ignored, because the FileOutputStream below still
						// tries to create the file.
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// 获取图片
				HttpURLConnection conn = (HttpURLConnection) new URL(picUrl)
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of stream, which ends the loop.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.flush();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// The partial file is removed so that a later run does not skip it as already
				// downloaded.
				if (file != null) {
					file.delete();
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (file != null) {
					file.delete();
				}
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Packs a flag string and a channel index into a Bundle under "flag" and "index", then queues
	 * it on handler.
	 */
	void sendProgressMessage(String method,int index){
		Message msg =new Message();
		Bundle data = new Bundle();
		data.putString("flag",method);
		data.putInt("index",index);
		msg.setData(data);
		handler.sendMessage(msg);
	}
	/**
	 * Rebuilds the map at index with only the value for key replaced, and puts it back at the same
	 * position. For example, {channel_name:"X", flag:"pre_download"} with ("flag",
	 * "read_cache_info") becomes {channel_name:"X", flag:"read_cache_info"}. If key is not already
	 * in the map, nothing is added.
	 */
	final void updateChannelFlag(int index,String key,String value){
		HashMap map = new HashMap();
		HashMap tempMap = (HashMap) channelMaps.get(index);
		for(Object obj:tempMap.entrySet()){
			Map.Entry entry = (Map.Entry) obj;
			if(key.equals(entry.getKey())){
				map.put(key, value);
			}else{
				map.put(entry.getKey(), entry.getValue());
			}
		}
		channelMaps.remove(index);
		channelMaps.add(index,map);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume so that a night-mode change made on another screen shows up
		// when returning here.
		applyNightMode();
	}
	private void applyNightMode() {
		String mode = PrefUtil.getString(activity, "pref_night_mode", "0");
		View mainView = findViewById(R.id.mainBottom);
		View bottomLayout = findViewById(R.id.bottomLayout);
		View newsTextLeft10 = findViewById(R.id.newsTextLeft10);
		View newsViewRight_1 = findViewById(R.id.newsViewRight1);
		View newsViewRight2 = findViewById(R.id.newsViewRight2);
		// Only "1" selects the dark colours, and any other stored value gets the light ones.
		if("1".equals(mode)){
			mainView.setBackgroundColor(Color.parseColor("#1a1a1a"));
			bottomLayout.setBackgroundColor(Color.parseColor("#1a1a1a"));
			newsTextLeft10.setBackgroundColor(Color.parseColor("#1a1a1a"));
			newsViewRight_1.setBackgroundResource(R.drawable.item_background_night);
			newsViewRight2.setBackgroundResource(R.drawable.item_background_night);
			// Only rows currently attached to the ListView are recoloured. Rows the adapter
			// creates later are not touched here.
			for(int i=0;i<channelListView.getChildCount();i++){
				View channelItem = channelListView.getChildAt(i);
				TextView channelNameText = (TextView)channelItem.findViewById(R.id.channel);
				channelNameText.setTextColor(Color.parseColor("#bfc3c6"));
			}
		}else{
			mainView.setBackgroundColor(Color.WHITE);
			bottomLayout.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			newsTextLeft10.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			newsViewRight_1.setBackgroundResource(R.drawable.item_background);
			newsViewRight2.setBackgroundResource(R.drawable.item_background);
			for(int i=0;i<channelListView.getChildCount();i++){
				View channelItem = channelListView.getChildAt(i);
				TextView channelNameText = (TextView)channelItem.findViewById(R.id.channel);
				channelNameText.setTextColor(Color.parseColor("#4f4f4f"));
			}
		}
	}
}
