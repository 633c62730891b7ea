package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.TaggedLoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.common.CityStore;
import com.zalnelix.phone.android.healthnews.pubblico.common.GuideHelper;
import com.zalnelix.phone.android.healthnews.pubblico.common.HomeTeachGuide;
import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.healthnews.pubblico.common.NewsApp;
import com.zalnelix.phone.android.healthnews.pubblico.common.ReadModeHelper;
import com.zalnelix.phone.android.healthnews.pubblico.entity.ActivityEntity;
import com.zalnelix.phone.android.healthnews.pubblico.entity.ChannelEntity;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.exception.RouteException;
import com.zalnelix.phone.android.healthnews.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelSyncer;
import com.zalnelix.phone.android.healthnews.pubblico.util.BitmapUtils;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.ImageUrlUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.SerializeHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CirclePageIndicator;
import com.zalnelix.phone.android.healthnews.pubblico.widget.MessageToast;
import com.zalnelix.phone.android.healthnews.pubblico.widget.PullToRefreshListView;
import com.zalnelix.phone.android.healthnews.pubblico.widget.TabPageIndicator;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: the search button, menu button, channel-add button and
 * several popup-menu rows all route to onClick, which tells them apart by view id.
 */
public class Home extends BaseActivity implements View.OnClickListener {
	private InfoPagerAdapter pagerAdapter;
	TabPageIndicator tabIndicator;

	ProgressDialog loadingDialog;
	boolean backPressed = false;

	ArrayList<ChannelEntity> channels = new ArrayList<ChannelEntity>();
	ArrayList pendingChannels = new ArrayList();
	ArrayList<ArrayList<InfoEntity>> newsLists = new ArrayList<ArrayList<InfoEntity>>(); // 数组中的元素为对应channel中的资讯列表
	// 对应每个channel的加载更多的Adapter
	ArrayList newsAdapters = new ArrayList();

	// channelAdapter对应的view
	ArrayList<View> channelViews = new ArrayList<View>();
	// 对应每个ListView的HeaderView
	ArrayList<View> headerViews = new ArrayList<View>();
	// 对应每个ListView的FooterView
	ArrayList<View> footerViews = new ArrayList<View>();

	/**
	 * Maps an Integer page position to a Boolean; false means the page has not been loaded yet.
	 * setPrimaryItem sets it to true only after loading a web channel's URL, so list channels stay
	 * false here.
	 */
	public Map channelLoadedState = new HashMap();

	Dialog adDialog;
	private View adDialogView;
	private ImageView adImage;
	TextView adTitle;
	private TextView adContent;
	private TextView adDetailButton;
	private ImageView adCloseIcon;
	private ChannelMapLoadTask advTask;
	/**
	 * These three task references are kept so their start methods can cancel a still-running
	 * instance before launching a new one; advTask is replaced without that check.
	 */
	private DeviceListLoadTask userChannelTask;
	private SubscribeListLoadTask channelConfigTask;
	private NewestChannelTask channelListTask;

	/**
	 * Hold the launch ad picked by showAdDialog; currentAdId is also the preference key under
	 * which that ad is marked as already shown.
	 */
	HashMap currentAdvMap;
	String currentAdImg;
	String currentAdUrl;
	String currentAdTitle;
	String currentAdContent;
	String currentAdId;
	ProgressDialog cacheDialog;

	PopupWindow menuPopup;
	PopupWindow sharePopup;

	/**
	 * Maps a slot key (relevance letter + channel id + location) to the id of the last ad the user
	 * closed in that slot. It is persisted serialized under pref_channel_close_adv and consulted
	 * by shouldShowAdv.
	 */
	private HashMap closedAdvs = new HashMap();
	ActivityEntity activityEntity = null;

	/**
	 * Corner radius handed to BitmapUtils.toRoundCorner when the cached avatar is shown in the
	 * menu header.
	 */
	private static final int ROUND_CORNER_RADIUS = 8;

	/**
	 * Request codes for screens opened for a result; onActivityResult rebuilds the channel pages
	 * through restoreChannels when either one returns RESULT_OK.
	 */
	private static final int REQUEST_SUBSCRIPTION = 100;
	private static final int REQUEST_REFRESH_CHANNELS = 101;
	/**
	 * add_time of the newest comment as a string of seconds; it stays empty until
	 * updateCommentBadge receives a non-empty list, and onResume compares it again against the
	 * stored last-seen time.
	 */
	String latestCommentTime = "";
	/**
	 * Drives the red dot in the popup menu and is passed to the user center screen as
	 * showRedpoint.
	 */
	private boolean hasNewComment = false;
	ArrayList channelMaps = new ArrayList();// 保存离线数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because initViews and everything after it look views
		// up by id in this content view.
		setContentView(R.layout.home);
		init();
	}

	private void init() {
		// Views, the pager adapter and the ad dialog are created before loadData, so the results
		// of the tasks it starts always find tabIndicator, pagerAdapter and adDialog already in
		// place.
		startLocation();
		initViews();
		loadData();
	}

	private void loadData() {
		// cacheDialog is shown later from onClick before the offline task runs; loadingDialog only
		// gets its message here and is not shown by this method.
		cacheDialog = new ProgressDialog(context);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("正在加载...");

		// Closed ads are read synchronously first, so the closedAdvs map is filled before any
		// asynchronous channel-ad result reaches shouldShowAdv.
		loadClosedAdvs();
		loadUserChannels();
		loadChannelList();
		loadAdvertisement();
		loadChannels();
	}

	private void loadChannels() {
		startChannelConfigTask();
	}

	// 最新频道配置
	private void startChannelConfigTask() {
		// A previous task that is still running is cancelled with interruption before the
		// reference is replaced; a finished or not-yet-started task is simply dropped.
		if (channelConfigTask != null && channelConfigTask.getStatus() == AsyncTask.Status.RUNNING) {
			channelConfigTask.cancel(true);
		}
		channelConfigTask = new SubscribeListLoadTask(this);
		channelConfigTask.execute();
	}

	// 设置评论按钮小红点
	void updateCommentBadge(ArrayList list) {
		// A null list changes nothing. An empty list stores the current time in seconds as the
		// last-seen comment time: currentTimeMillis as text with its last three digits dropped, so
		// "12345678901" becomes "12345678".
		if (list != null) {
			if (list.size() == 0) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				String lastCommentTime = "" + System.currentTimeMillis();
				editor.putString("pref_commentme_last_time", lastCommentTime.substring(0, lastCommentTime.length() - 3));
				editor.commit();
			}
			if (list.size() > 0) {
				// Only the first entry's add_time is read; the rest of the list does not affect
				// the badge.
				HashMap map = (HashMap) list.get(0);
				latestCommentTime = (String) map.get("add_time");

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				String preCommentTime = prefs.getString("pref_commentme_last_time", "");
				// 给menuView设置小红点
				final ImageView guideImage = (ImageView) findViewById(R.id.pref_new_time_min);
				// Both times are seconds kept as text; appending "000" turns them into
				// milliseconds before comparing, e.g. "100" against "99" gives 100000 > 99000, so
				// the dot shows. Either value empty hides it. Long.parseLong throws on text that
				// is not a number.
				if (!preCommentTime.equals("") && !latestCommentTime.equals("")) {
					Long preTime = Long.parseLong(preCommentTime + "000");
					Long latestTime = Long.parseLong(latestCommentTime + "000");
					if (latestTime > preTime) {
						hasNewComment = true;
						guideImage.setVisibility(View.VISIBLE);
					} else {
						hasNewComment = false;
						guideImage.setVisibility(View.GONE);
					}
				} else {
					hasNewComment = false;
					guideImage.setVisibility(View.GONE);
				}
				// A logged-out user (empty uid) never gets the comment dot, but the update check
				// that follows runs last, so a pending app update still shows it.
				if (getUid().equals("")) {
					hasNewComment = false;
					guideImage.setVisibility(View.GONE);
				}
				if (AppUpdate.getInstance(context).getIsShowRed()) {
					guideImage.setVisibility(View.VISIBLE);
				}
				// The popup is rebuilt so its own dot follows the new hasNewComment value.
				showPopupMenu();
			}
		}
	}

	private void loadAdvertisement() {
		startAdvertisementTask();
	}

	private void loadClosedAdvs() {
		// The saved string is deserialized back into the closedAdvs map; an empty preference keeps
		// the empty map from the field initializer.
		String closedAdStr = PrefUtil.getString(getApplicationContext(), "pref_channel_close_adv", "");
		if (StringUtil2.isNotEmpty(closedAdStr, true)) {
			closedAdvs = (HashMap) SerializeHelper.deserialize(closedAdStr);
		}
	}

	private void loadChannelList() {
		startChannelListTask();
	}

	private void loadUserChannels() {
		startUserChannelTask();
	}

	private void restoreChannels() {
		// Rebuilds the pages from the channel list cached in user_channel.bin; with no cache it
		// fetches the user channels again and returns without touching the current pages.
		ArrayList maps = (ArrayList) CacheHelper.read(this, "user_channel.bin");
		if (maps == null || maps.size() == 0) {
			startUserChannelTask();
			return;
		}

		int count = maps.size();
		ArrayList newChannels = new ArrayList();
		// Cached maps use the keys written by channelsToMaps; is_head and is_force become true
		// only for the string "1".
		for (int i = 0; i < count; i++) {
			ChannelEntity channelEntity = new ChannelEntity();
			channelEntity.setId((String) ((HashMap) maps.get(i)).get("channel_id"));
			channelEntity.setName((String) ((HashMap) maps.get(i)).get("channel_name"));
			channelEntity.setType((String) ((HashMap) maps.get(i)).get("relevant_type"));
			channelEntity.setWebviewurl((String) ((HashMap) maps.get(i)).get("webview_url"));
			channelEntity.setWebtype((String) ((HashMap) maps.get(i)).get("web_type"));
			channelEntity.setHead("1".equals(((HashMap) maps.get(i)).get("is_head")));
			channelEntity.setForce("1".equals(((HashMap) maps.get(i)).get("is_force")));
			newChannels.add(channelEntity);
		}

		// New parallel lists are built beside the old ones and swapped in at the end, so the pager
		// adapter never reads lists of different lengths mid-rebuild.
		ArrayList newNewsLists = new ArrayList();
		ArrayList newNewsAdapters = new ArrayList();
		ArrayList newChannelViews = new ArrayList();
		ArrayList newHeaderViews = new ArrayList();
		ArrayList newFooterViews = new ArrayList();
		Map newChannelLoadedState = new HashMap();

		int toStart = 0;
		boolean isSame = true;

		// For each new channel, an old channel with the same id hands over its news list, adapter,
		// views and loaded flag, so a kept channel keeps what it already loaded even if its
		// position moves. Example: old order [A, B], new order [B, C] gives B its old objects at
		// index 0 and fresh ones for C at index 1.
		for (int i = 0; i < newChannels.size(); i++) {
			for (int j = 0; j < channels.size(); j++) {
				if (newChannels.get(i) != null && (((ChannelEntity) newChannels.get(i)).getId() == ((ChannelEntity) channels.get(j)).getId()
						|| ((ChannelEntity) newChannels.get(i)).getId().equals(((ChannelEntity) channels.get(j)).getId()))) {
					newNewsLists.add(newsLists.get(j));
					newNewsAdapters.add(newsAdapters.get(j));
					newChannelViews.add(channelViews.get(j));
					newHeaderViews.add(headerViews.get(j));
					newFooterViews.add(footerViews.get(j));
					newChannelLoadedState.put(i, channelLoadedState.get(j));
					if (isSame)
						toStart = i;
					break;
				}
			}

			isSame = isSame && (toStart == i);

			// Nothing was added at index i by the matching loop, so this channel is new and gets
			// freshly inflated views, an empty news list and a false loaded flag.
			if (newNewsLists.size() <= i) {
				newNewsLists.add(i, new ArrayList());
				LayoutInflater layoutInflater = LayoutInflater.from(this);

				View newChannelView = layoutInflater.inflate(R.layout.home_channel, null);
				PullToRefreshListView lv = (PullToRefreshListView) newChannelView.findViewById(R.id.lv_home_channel);
				lv.setLockScrollWhileRefreshing(true);
				lv.setShowLastUpdatedText(true);
				lv.setLastUpdatedDateFormat(new SimpleDateFormat("MM/dd HH:mm:ss"));
				lv.setOnRefreshListener(new HomeRefreshListener(this));

				View newHeaderView = layoutInflater.inflate(R.layout.live_channel_head, null);
				newHeaderViews.add(newHeaderView);
				lv.addHeaderView(newHeaderView);
				if (!lv.a()) {
					lv.setRefreshing();
				}

				newChannelViews.add(newChannelView);

				View newFooterView = layoutInflater.inflate(R.layout.load_more_footer, null);
				newFooterViews.add(newFooterView);

				newChannelLoadedState.put(i, false);

				// Pages created here use HomeTabListAdapter with InfoItemClickListenerNoStats,
				// while onChannelsLoaded uses HomeInfoListAdapter with InfoItemClickListener; the
				// listener receives the position i for both of its index arguments.
				TaggedLoadMoreAdapter newAdapter = new HomeTabListAdapter(this, true, context, (ArrayList) newNewsLists.get(i), R.layout.home_info_item, (ListView) ((View) newChannelViews
						.get(i)).findViewById(R.id.lv_home_channel));
				newAdapter.setLoadMoreListener(new InfoItemClickListenerNoStats(this, i, i));
				((ListView) ((View) newChannelViews.get(i)).findViewById(R.id.lv_home_channel)).setAdapter(newAdapter);
				newAdapter.showLoadMore();
				newNewsAdapters.add(newAdapter);
			}
		}

		// Swapping in the new lists drops the views and adapters of channels no longer present in
		// the cache.
		channels = newChannels;
		newsLists = newNewsLists;
		newsAdapters = newNewsAdapters;
		channelViews = newChannelViews;
		headerViews = newHeaderViews;
		footerViews = newFooterViews;
		channelLoadedState = newChannelLoadedState;

		tabIndicator.a();
		// Setting the adapter again makes the ViewPager discard its pages and create them anew
		// from the swapped lists.
		viewPager.setAdapter(pagerAdapter);

		// If channels were removed and the current page is now past the end, the pager moves to
		// the last page, e.g. from page 5 to page 3 when four channels remain.
		if (viewPager.getCurrentItem() >= newsLists.size()) {
			viewPager.setCurrentItem(newsLists.size() - 1);
		}
	}

	ViewPager viewPager;

	private void initViews() {
		setTitle("健康时讯");
		initSearchButton();
		initMenuButton();
		initViewPager();
		showGuide();
		initAdDialog();
	}

	private void applyTheme() {
		// Night mode means pref_night_mode equals "1"; any other value, including the default "0",
		// gets the day colours.
		String isNight = PrefUtil.getString(context, "pref_night_mode", "0");
		View tabBar = findViewById(R.id.tab_bar);

		// 设置 Bottom
		View bottom = findViewById(R.id.layout_bottom);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.title_indicator);
		// The indicator's first child is taken as the row of tab TextViews; every tab is
		// recoloured, then the tab at index indicator.b() gets a separate colour.
		LinearLayout ll = (LinearLayout) indicator.getChildAt(0);
		viewPager = (ViewPager) findViewById(R.id.home_pager);
		if ("1".equals(isNight)) {
			tabBar.setBackgroundColor(Color.parseColor("#2B2B2B"));
			bottom.setBackgroundColor(Color.parseColor("#2B2B2B"));
			for (int i = 0; i < ll.getChildCount(); i++) {
				((TextView) ll.getChildAt(i)).setTextColor(Color.parseColor("#FFFFFFFF"));
			}
			TextView currentTv = (TextView) ll.getChildAt(indicator.b());
			if (currentTv != null) {
				currentTv.setTextColor(Color.parseColor("#C9C9C9"));
			}

			indicator.a();
			// 设置 ChannelList
			Logger2.i("pagerInfo.getChildCount()=======" + viewPager.getChildCount());
			// Only pages the ViewPager currently holds as children are recoloured here;
			// setPrimaryItem recolours list rows again when a page becomes the current one.
			for (int i = 0; i < viewPager.getChildCount(); i++) {
				View view = viewPager.getChildAt(i);

				if (view instanceof RelativeLayout) {
					RelativeLayout pagerInfo = (RelativeLayout) view;
					pagerInfo.setBackgroundColor(Color.parseColor("#1A1A1A"));
					View pullToRefresh = pagerInfo.getChildAt(0);
					// The list is expected as the page's first child; the id check skips pages
					// whose first child has any other id.
					if (pullToRefresh.getId() == R.id.lv_home_channel) {
						// PullToRefreshListView
						pullToRefresh.setBackgroundColor(Color.parseColor("#1A1A1A"));
						PullToRefreshListView lv = (PullToRefreshListView) pullToRefresh;
						// Only the list rows currently attached as children of the list view are
						// recoloured.
						for (int j = 0; j < lv.getChildCount(); j++) {
							View listView = lv.getChildAt(j);
							listView.setBackgroundColor(Color.parseColor("#1A1A1A"));
							TextView title1 = (TextView) listView.findViewById(R.id.info_list_item_name);
							if (title1 != null) {
								title1.setTextColor(Color.parseColor("#BFC3C6"));
							}
							View bgView = (View) listView.findViewById(R.id.item_bg);
							if (bgView != null) {
								bgView.setBackgroundResource(R.drawable.card_bg_night);
							}
						}
					}
				}
			}

			ImageView more = (ImageView) findViewById(R.id.news_channel_more);
			more.setImageResource(R.drawable.channel_add);
		} else {
			tabBar.setBackgroundResource(R.drawable.title_bg);
			bottom.setBackgroundResource(R.drawable.home_bottom_bg);
			for (int i = 0; i < ll.getChildCount(); i++) {
				((TextView) ll.getChildAt(i)).setTextColor(Color.parseColor("#FF4F4F4F"));
			}
			TextView currentTv = (TextView) ll.getChildAt(indicator.b());
			if (currentTv != null) {
				currentTv.setTextColor(Color.parseColor("#FFFFFF"));
			}

			indicator.a();
			for (int i = 0; i < viewPager.getChildCount(); i++) {
				View view = viewPager.getChildAt(i);

				if (view instanceof RelativeLayout) {
					RelativeLayout pagerInfo = (RelativeLayout) view;
					pagerInfo.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
					View pullToRefresh = pagerInfo.getChildAt(0);

					if (pullToRefresh.getId() == R.id.lv_home_channel) {
						// PullToRefreshListView
						pullToRefresh.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
						PullToRefreshListView lv = (PullToRefreshListView) pullToRefresh;
						for (int j = 0; j < lv.getChildCount(); j++) {
							View listView = lv.getChildAt(j);
							listView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

							TextView title1 = (TextView) listView.findViewById(R.id.info_list_item_name);
							if (title1 != null) {
								title1.setTextColor(Color.parseColor("#2e4558"));
							}

							View bgView = (View) listView.findViewById(R.id.item_bg);
							if (bgView != null) {
								bgView.setBackgroundResource(R.drawable.card_bg);
							}
						}

					}
				}

			}

			ImageView more = (ImageView) findViewById(R.id.news_channel_more);
			more.setImageResource(R.drawable.channel_add);
		}
	}

	/**
	 * 定位功能
	 */
	private void startLocation() {
		// Any exception from CityStore is logged and swallowed, so a location failure never aborts
		// init.
		Logger2.i("启动定位");
		try {
			CityStore store = CityStore.getInstance(context);
			store.locate(new HomeLocationListener(this));
		} catch (Exception e) {
			Logger2.i("定位异常：" + e.getMessage());
		}
	}

	private void initAdDialog() {
		// The dialog and its views are built once here; showAdDialog later only fills and shows
		// them. Touching outside the dialog cancels it.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adDialogView = layoutInflater.inflate(R.layout.ad_detail_image_layout, null);
		adDialog = new Dialog(context, R.style.adsTheme);
		adDialog.setContentView(adDialogView);
		adDialog.setCanceledOnTouchOutside(true);
		adImage = (ImageView) adDialogView.findViewById(R.id.ad_detail_image);
		adTitle = (TextView) adDialogView.findViewById(R.id.ad_detail_title);
		adContent = (TextView) adDialogView.findViewById(R.id.ad_detail_content);
		adCloseIcon = (ImageView) adDialogView.findViewById(R.id.ad_detail_close_icon);
		adDetailButton = (TextView) adDialogView.findViewById(R.id.ad_detail_button);

		adCloseIcon.setOnClickListener(new DialogCancelListener(this));
		adDetailButton.setOnClickListener(new AdClickListener(this));
	}

	private void startAdvertisementTask() {
		advTask = new ChannelMapLoadTask(this);
		advTask.execute();
	}

	// 启动页广告显示
	@SuppressWarnings("unchecked")
	void showAdDialog(HashMap result) {
		// Launch ads come from result's channel_info_img list. Each ad id is a boolean key in the
		// private "setting" preferences; the first id not yet true is displayed and marked true,
		// so a given ad id is offered at most once.
		SharedPreferences mSharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		Logger2.i("advresult:" + result);
		if (result != null && result.size() > 0) {
			ArrayList adMap = (ArrayList) result.get("channel_info_img");
			if (adMap != null && result.size() > 0) {
				for (int i = 0; i < adMap.size(); i++) {
					HashMap fullResult = (HashMap) adMap.get(i);
					String id = (String) fullResult.get("id");
					boolean isShow = mSharedPreferences.getBoolean(id, false);
					if (isShow == false) {
						currentAdvMap = (HashMap) adMap.get(i);
						currentAdImg = (String) currentAdvMap.get("info_img");
						currentAdUrl = (String) currentAdvMap.get("url");
						currentAdTitle = (String) currentAdvMap.get("title");
						currentAdContent = (String) currentAdvMap.get("content");
						currentAdId = id;
						// 显示图片和各个信息
						adTitle.setText(currentAdTitle);
						adContent.setText(currentAdContent);
						// The image is fetched in the background at the fixed ad_detail_image
						// size, so the dialog can appear before the picture arrives.
						new ScaledBitmapLoadTask(this, currentAdImg, adImage, this.getResources().getDimensionPixelSize(R.dimen.ad_detail_image_width), getResources().getDimensionPixelSize(
								R.dimen.ad_detail_image_height)).execute();
						adDialogView.setVisibility(View.VISIBLE);
						adTitle.setVisibility(View.VISIBLE);
						adContent.setVisibility(View.VISIBLE);
						adImage.setVisibility(View.VISIBLE);
						// 引导不启动的时候才启动广告
						if (PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_guide_version", 0) != 0) {
							adDialog.show();
						}
						editor.putBoolean(id, true);
						editor.commit();
						// Stops after the first ad not yet shown; later ones wait for a later
						// launch.
						break;
					}
				}
			}
		}
	}

	// 用户引导
	private void showGuide() {
		// A guide version of 0 shows both guides and switches to full screen; otherwise the home
		// teaching guide shows only while pref_home_teach_guide is still 0.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int version = prefs.getInt("pref_guide_version", 0);
		int homeTeachGuide = prefs.getInt("pref_home_teach_guide", 0);
		if (version == 0) {
			new HomeTeachGuide(this, R.drawable.home).showIfNeeded();
			new GuideHelper(this).showIfNeeded();
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (homeTeachGuide == 0) {
			new HomeTeachGuide(this, R.drawable.home).show();
		}
	}

	/**
	 * The pager adapter reads the activity's lists directly, so it starts with zero pages until
	 * onChannelsLoaded fills channels and notifies it.
	 */
	private void initViewPager() {
		pagerAdapter = new InfoPagerAdapter(this);

		viewPager = (ViewPager) findViewById(R.id.home_pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new AdPageChangeListener(this));

		// Binding the tab strip to the pager makes the tab titles come from
		// InfoPagerAdapter.getPageTitle.
		tabIndicator = (TabPageIndicator) findViewById(R.id.title_indicator);
		tabIndicator.setViewPager(viewPager);

		ImageView fab = (ImageView) findViewById(R.id.news_channel_more);
		fab.setOnClickListener(this);
	}

	private void initMenuButton() {
		final View menuView = findViewById(R.id.menu_view);
		menuView.setVisibility(View.VISIBLE);
		menuView.setOnClickListener(this);
	}

	// 搜索按钮
	private void initSearchButton() {
		final View searchView = findViewById(R.id.menu_search);
		searchView.setVisibility(View.VISIBLE);
		searchView.setOnClickListener(this);
	}

	// menu点击事件
	private void showPopupMenu() {
		// A new PopupWindow is built on every call and replaces menuPopup; anything that changes
		// login, comment or night-mode state calls this again so the menu matches.
		LayoutInflater menuLayoutInflater = LayoutInflater.from(getApplicationContext());
		View menuContentView = menuLayoutInflater.inflate(R.layout.pup_menu_main, null);
		menuContentView.setOnClickListener(new PopupDismissListener(this));

		// The popup fills the whole window; clicks on its background go to PopupDismissListener.
		menuPopup = new PopupWindow(menuContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// 设置动画
		menuPopup.setAnimationStyle(R.style.PopupAnimation);

		View menuBg = (View) menuContentView.findViewById(R.id.menuBg);
		String isNight = PrefUtil.getString(context, "pref_night_mode", "0");
		if ("1".equals(isNight)) {
			menuBg.setBackgroundResource(R.drawable.menu_bg_night);
		} else {
			menuBg.setBackgroundResource(R.drawable.menu_bg_day);
		}
		Resources res = getBaseContext().getResources();

		final TextView commentmeView = (TextView) menuContentView.findViewById(R.id.commentme);
		final ImageView commentmeIcon = (ImageView) menuContentView.findViewById(R.id.commentme_icon);
		final View layoutComment = (View) menuContentView.findViewById(R.id.layout_commentme);

		ImageView pref_new_time = (ImageView) menuContentView.findViewById(R.id.pref_new_time);
		// The menu's own comment dot mirrors hasNewComment as last computed by updateCommentBadge
		// or onResume.
		if (hasNewComment) {
			pref_new_time.setVisibility(View.VISIBLE);
		} else {
			pref_new_time.setVisibility(View.GONE);
		}
		layoutComment.setOnClickListener(this);
		if ("1".equals(isNight)) {
			commentmeView.setTextColor(0xFF747474);
		} else {
			commentmeView.setTextColor(0xFF222E36);
		}
		layoutComment.setOnTouchListener(new NightModeTopTouchListener(this, res, commentmeIcon, commentmeView));

		final TextView nightModeText = (TextView) menuContentView.findViewById(R.id.night_model_text);
		final ImageView nightModeIcon = (ImageView) menuContentView.findViewById(R.id.night_model_icon);
		final View layoutNight = (View) menuContentView.findViewById(R.id.layout_night_model);
		layoutNight.setOnClickListener(this);
		if ("1".equals(isNight)) {
			nightModeText.setTextColor(0xFF747474);
		} else {
			nightModeText.setTextColor(0xFF222E36);
		}
		layoutNight.setOnTouchListener(new NightModeMenuTouchListener(this, res, nightModeIcon, nightModeText));

		View textSizeLayout = menuContentView.findViewById(R.id.layout_text_size);
		final ImageView textSizeIcon = (ImageView) menuContentView.findViewById(R.id.fontsize_icon);
		final TextView textSizeText = (TextView) menuContentView.findViewById(R.id.fontsize_icon_text);
		textSizeLayout.setOnClickListener(this);
		if ("1".equals(isNight)) {
			textSizeText.setTextColor(0xFF747474);
		} else {
			textSizeText.setTextColor(0xFF222E36);
		}
		textSizeLayout.setOnTouchListener(new NightModeSearchTouchListener(this, res, textSizeIcon, textSizeText));

		View moreLayout = menuContentView.findViewById(R.id.layout_menu_home);
		final TextView moreText = (TextView) menuContentView.findViewById(R.id.more_text);
		final ImageView moreIcon = (ImageView) menuContentView.findViewById(R.id.more_icon);
		moreLayout.setOnClickListener(this);
		if ("1".equals(isNight)) {
			moreText.setTextColor(0xFF747474);
		} else {
			moreText.setTextColor(0xFF222E36);
		}
		moreLayout.setOnTouchListener(new ThemeTouchListener(this, res, moreIcon, moreText));

		// 夜间模式菜单项的文字随当前模式切换
		if ("1".equals(isNight)) {
			// The night-mode row's label names the mode it switches to; toggleNightMode reads this
			// label to decide which way to switch.
			nightModeIcon.setImageResource(R.drawable.season_minigap);
			nightModeText.setText("白天模式");
			nightModeText.setTextColor(0xFF747474);
		} else {
			nightModeIcon.setImageResource(R.drawable.season_minigap);
			nightModeText.setText("夜间模式");
			nightModeText.setTextColor(0xFF222E36);
		}

		ImageView news_upgrade_icon = (ImageView) menuContentView.findViewById(R.id.news_upgrade_icon); 
		// The upgrade dot follows the AppUpdate red-dot flag on every rebuild.
		if (AppUpdate.getInstance(context).getIsShowRed()) {
			news_upgrade_icon.setVisibility(View.VISIBLE);	
		} else {
			news_upgrade_icon.setVisibility(View.GONE);
		}

		// Logged-in means a non-empty uid: the header with nickname, signature, avatar and gender
		// replaces the login/register list.
		if (StringUtil2.isNotEmpty(this.getUid(), true)) {// 已登陆
			menuContentView.findViewById(R.id.menu_list).setVisibility(View.GONE);
			View menuHead = menuContentView.findViewById(R.id.layout_menu_head);
			menuHead.setVisibility(View.VISIBLE);
			menuContentView.findViewById(R.id.menuView0).setVisibility(View.GONE);

			// 设置昵称
			TextView userText = (TextView) menuContentView.findViewById(R.id.tv_title);
			// Without a nickname the city name is shown in its place.
			if (StringUtil2.isNotEmpty(this.getNickName(), true)) {
				userText.setText(this.getNickName());
			} else {
				userText.setText(this.getCityName());
			}

			TextView userDesc = (TextView) menuContentView.findViewById(R.id.tv_user_desc);
			if (StringUtil2.isNotEmpty(this.getSignature(), true)) {
				userDesc.setText(this.getSignature());
			} else {
				userDesc.setText(getResources().getString(R.string.user_signature_default));
			}
			// 设置头像
			ImageView head = (ImageView) menuContentView.findViewById(R.id.userico);
			ImageView genderIcon = (ImageView) menuContentView.findViewById(R.id.user_gender_icon);
			// This one fixed default-avatar address is treated as no avatar, so the local default
			// image is used instead of downloading it.
			if ("http://image.example/image/application/defaulthead/48px.jpg".equals(this.avatarUrl)) {
				this.avatarUrl = "";
			}
			if (StringUtil2.isNotEmpty(this.avatarUrl, true)) {
				// A bitmap already in ImageLoader's cache is rounded and shown at once; otherwise
				// RoundedBitmapLoadTask fetches it in the background.
				if (ImageLoader.getInstance().getBitmap(this.avatarUrl, false) != null) {
					Bitmap temp = BitmapUtils.toRoundCorner(ImageLoader.getInstance().getBitmap(this.avatarUrl, false), ROUND_CORNER_RADIUS);
					head.setImageBitmap(temp);
				} else {
					new RoundedBitmapLoadTask(this, this.avatarUrl, head).execute();
				}
			} else {
				// Without an avatar, only gender "f" gets the female default head; any other or
				// missing value gets the generic one.
				if ("f".equals(gender)) {
					head.setImageResource(R.drawable.head_f);
				} else {
					head.setImageResource(R.drawable.default_head);
				}
			}

			// The gender icon is male only for "m"; every other value, including none, shows the
			// female icon.
			if ("m".equals(gender)) {
				genderIcon.setImageResource(R.drawable.icon_male);
			} else {
				genderIcon.setImageResource(R.drawable.icon_female);
			}

			menuHead.setOnClickListener(this);
			// Because the popup is rebuilt on every resume and mode toggle, this login event goes
			// to EventHook and MobclickAgent once per rebuild while logged in.
			EventHook.getInstance(context).sendEventMsg("登陆UID", "", this.getUid());
			MobclickAgent.onEvent(context, "登陆UID", this.getUid());
		} else {
			// Logged out: the login/register list replaces the user header, and both buttons route
			// to onClick.
			menuContentView.findViewById(R.id.menu_list).setVisibility(View.VISIBLE);
			menuContentView.findViewById(R.id.layout_menu_head).setVisibility(View.GONE);
			menuContentView.findViewById(R.id.menuView0).setVisibility(View.VISIBLE);

			// 登录按钮点击事件
			View loginView = menuContentView.findViewById(R.id.login);
			loginView.setOnClickListener(this);

			// 注册按钮点击事件
			View registerView = menuContentView.findViewById(R.id.register);
			registerView.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		// Repeats the badge logic of updateCommentBadge against the stored last-seen time, so a
		// time stored while the screen was away is picked up on return; when no comment list has
		// arrived, latestCommentTime is empty and the dot then depends only on the update flag.
		super.onResume();
		// 检查版本更新
		ImageView updateImg = (ImageView) findViewById(R.id.pref_new_time_min);

		if (AppUpdate.getInstance(context).getIsShowRed()) {
			updateImg.setVisibility(View.VISIBLE);

		} else {
			updateImg.setVisibility(View.GONE);
		}

		String preCommentTime = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_commentme_last_time", "");
		if (!preCommentTime.equals("") && !latestCommentTime.equals("")) {
			Long preTime = Long.parseLong(preCommentTime + "000");
			Long latestTime = Long.parseLong(latestCommentTime + "000");
			if (latestTime > preTime) {
				hasNewComment = true;
				updateImg.setVisibility(View.VISIBLE);
			} else {
				hasNewComment = false;
				updateImg.setVisibility(View.GONE);
			}
		} else {
			hasNewComment = false;
			updateImg.setVisibility(View.GONE);
		}
		if (getUid().equals("")) {
			hasNewComment = false;
			updateImg.setVisibility(View.GONE);
		}
		if (AppUpdate.getInstance(context).getIsShowRed()) {
			updateImg.setVisibility(View.VISIBLE);
		}
		// Popup and colours are rebuilt on every resume, which also makes sure menuPopup exists
		// before onKeyDown or onClick use it without a null check.
		showPopupMenu();
		applyTheme();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The full-screen popup is closed when the activity leaves the foreground, so it is not
		// still open on return.
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
	}

	// onKeyDown(int keyCode, KeyEvent event) 分别对应着"回退"键和"Menu"键的KeyEvent.KEYCODE_MENU KeyEvent.KEYCODE_BACK
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;

		// MENU toggles the popup at the window's top-left. BACK closes an open popup first, then
		// lets a web channel's WebView go back in its history, and only then falls through to the
		// double-press exit.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				if (menuPopup.isShowing()) {
					menuPopup.dismiss();
				} else {
					menuPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
				}
				returnValue = true;
				break;
			// 实体返回事件
			case KeyEvent.KEYCODE_BACK:
				// 如果弹出菜单栏
				if (menuPopup.isShowing()) {
					menuPopup.dismiss();
					returnValue = true;
					break;
				}
				if (footerViews == null || footerViews.size() == 0) {
					handleBackPress();
					returnValue = true;
					break;
				}
				// Web channels use their footer view as the page, so the current channel's WebView
				// is looked up there; a null WebView or one without history leads to the exit
				// handling.
				WebView webView = (WebView) (((View) footerViews.get(viewPager.getCurrentItem())).findViewById(R.id.wv_news_web));
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
					returnValue = true;
					break;
				} else {
					handleBackPress();
					returnValue = true;
					break;
				}
			default:
				returnValue = super.onKeyDown(keyCode, event);
				break;
		}
		return returnValue;
	}

	@Override
	public void onClick(View view) {
		// Cases that set intent share one startActivity at the end, which first closes the popup;
		// the other cases act on their own.
		Intent intent = null;
		switch (view.getId()) {
			case R.id.menu_view:
				// A null event is passed because the MENU branch of onKeyDown never reads it.
				onKeyDown(KeyEvent.KEYCODE_MENU, null);
				break;

			case R.id.layout_commentme:
				if (menuPopup.isShowing()) {
					menuPopup.dismiss();
				}

				// The comments row closes the popup, shows cacheDialog and starts
				// OfflineSettingTask.
				cacheDialog.setMessage("加载缓存资讯...");
				cacheDialog.show();
				new OfflineSettingTask(Home.this).execute();
				break;
			// 登录
			case R.id.login:
				intent = new Intent();
				intent.putExtra("from", "0");
				// Target screens are named by class string, so renaming those classes breaks these
				// entries without any compile error.
				intent.setClassName(context, "com.zalnelix.phone.android.healthnews.user.activity.UserLogin");
				break;

			// 注册
			case R.id.register:
				intent = new Intent();
				intent.setClassName(context, "com.zalnelix.phone.android.healthnews.user.activity.UserRegister");
				break;

			case R.id.layout_night_model:
				if (menuPopup.isShowing()) {
					menuPopup.dismiss();
				}
				toggleNightMode(view);

				break;

			case R.id.layout_menu_head:
				intent = new Intent();
				intent.putExtra("showRedpoint", hasNewComment);
				intent.setClassName(context, "com.zalnelix.phone.android.healthnews.user.activity.UserCenter");
				break;

			// 频道按钮
			case R.id.news_channel_more:
				// Hides the new-channel dot and opens the subscription screen for a result;
				// onActivityResult rebuilds the channels when it returns RESULT_OK.
				findViewById(R.id.pref_new_time_nomal).setVisibility(View.INVISIBLE);
				Intent intent1 = new Intent();
				intent1.setClassName(context, "com.zalnelix.phone.android.healthnews.info.activity.InfoSubscription");
				startActivityForResult(intent1, REQUEST_SUBSCRIPTION);
				break;

			case R.id.menu_search:
				intent = new Intent();
				intent.setClassName(context, "com.zalnelix.phone.android.healthnews.info.activity.InfoSearch");
				break;

			case R.id.layout_text_size:
				intent = new Intent();
				intent.setClassName(context, "com.zalnelix.phone.android.healthnews.more.activity.TextSizeSetting");
				break;
			// 更多时讯
			case R.id.layout_menu_home:
				intent = new Intent();
				intent.setClassName(context, "com.zalnelix.phone.android.healthnews.more.activity.MoreHome");
				break;

			default:
				break;
		}

		if (intent != null) {
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			startActivity(intent);
		}
	}

	/**
	 * 更换夜间模式和日间模式
	 */
	private void toggleNightMode(View view) {

		// view is the clicked menu row, which holds the label and icon. The label is the only
		// record of the direction: "夜间模式" means day mode is on now, so it switches to night.
		final TextView nightModeText = (TextView) view.findViewById(R.id.night_model_text);
		final ImageView nightModeIcon = (ImageView) view.findViewById(R.id.night_model_icon);

		if ("夜间模式".equals(nightModeText.getText())) {
			nightModeIcon.setImageResource(R.drawable.season_minigap);
			nightModeText.setText("白天模式");
			enableNightMode();
			applyTheme();
		} else {
			nightModeIcon.setImageResource(R.drawable.season_minigap);
			nightModeText.setText("夜间模式");
			disableNightMode();
			applyTheme();
		}
		// Rebuilding the popup recolours it and resets the label from the preference written by
		// enable/disableNightMode.
		showPopupMenu();
	}

	protected void exitApp() {
		// The channel sync is started with the current uid and city before the activity finishes.
		ChannelSyncer syncer = new ChannelSyncer(context, getUid(), getCityName());
		syncer.startSync();
		finish();
	}

	private void handleBackPress() {
		// The first press sets backPressed, shows a hint and schedules ResetFlagTask on a Timer
		// after 2000 ms; a press while backPressed is still true calls exitApp.
		if (!backPressed) {
			backPressed = true;
			showToast("再按一次退出程序");
			/*
			 * 新建一个计时器,指定退出标志为false时执行的任务,delay参数表示标志就位动作需要延迟的时间
			 */
			Timer timer = new Timer();
			timer.schedule(new ResetFlagTask(this), 2000);
		} else {
			exitApp();
		}
	}

	private void startChannelListTask() {
		if (channelListTask != null && channelListTask.getStatus() == AsyncTask.Status.RUNNING) {
			channelListTask.cancel(true);
		}
		channelListTask = new NewestChannelTask(this);
		channelListTask.execute();
	}

	// 最新频道
	private void startUserChannelTask() {
		if (userChannelTask != null && userChannelTask.getStatus() == AsyncTask.Status.RUNNING) {
			userChannelTask.cancel(true);
		}
		userChannelTask = new DeviceListLoadTask(this);
		userChannelTask.execute();
	}

	public void onChannelsLoaded(ArrayList channels) {
		// A null result falls back to the cached list in user_channel.bin; if that is missing or
		// empty too, a toast appears and nothing changes. An empty non-null list passes through
		// and adds no pages.
		if(channels==null){
			ArrayList maps = (ArrayList) CacheHelper.read(this, "user_channel.bin");
			if (maps != null && maps.size() != 0) {
				int count = maps.size();
				channels = new ArrayList();
				for (int i = 0; i < count; i++) {
					ChannelEntity channelEntity = new ChannelEntity();
					channelEntity.setId((String) ((HashMap) maps.get(i)).get("channel_id"));
					channelEntity.setName((String) ((HashMap) maps.get(i)).get("channel_name"));
					channelEntity.setType((String) ((HashMap) maps.get(i)).get("relevant_type"));
					channelEntity.setWebviewurl((String) ((HashMap) maps.get(i)).get("webview_url"));
					channelEntity.setWebtype((String) ((HashMap) maps.get(i)).get("web_type"));
					channelEntity.setHead("1".equals(((HashMap) maps.get(i)).get("is_head")));
					channelEntity.setForce("1".equals(((HashMap) maps.get(i)).get("is_force")));
					channels.add(channelEntity);
				}
			}
		}
		if (channels == null) {
			MessageToast.makeText(this, "未请求到频道数据，稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// Channels are appended to this.channels, and the loops below run over
		// this.channels.size(), i.e. the whole list after appending.
		this.channels.addAll(channels);

		for (int i = 0; i < this.channels.size(); i++) {
			ArrayList newsList = new ArrayList();
			this.newsLists.add(newsList);
		}
		// Each channel gets a list page with a header view inside the list and a separate footer
		// view; the footer is what instantiateItem uses as the page for web channels.
		for (int i = 0; i < this.channels.size(); i++) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);

			View newChannelView = layoutInflater.inflate(R.layout.home_channel, null);
			PullToRefreshListView lv = (PullToRefreshListView) newChannelView.findViewById(R.id.lv_home_channel);
			lv.setLockScrollWhileRefreshing(true);
			lv.setShowLastUpdatedText(true);
			lv.setLastUpdatedDateFormat(new SimpleDateFormat("MM/dd HH:mm:ss"));
			lv.setOnRefreshListener(new HomeReloadListener(this));

			View newHeaderView = layoutInflater.inflate(R.layout.live_channel_head, null);
			this.headerViews.add(newHeaderView);
			lv.addHeaderView(newHeaderView);
			if (!lv.a()) {
				lv.setRefreshing();
			}

			this.channelViews.add(newChannelView);

			View newFooterView = layoutInflater.inflate(R.layout.load_more_footer, null);
			this.footerViews.add(newFooterView);

			this.channelLoadedState.put(i, false);
		}
		// The adapter is built over the channel's own news list and list view; the load-more
		// listener receives the position i for both of its index arguments.
		for (int i = 0; i < this.channels.size(); i++) {
			TaggedLoadMoreAdapter adapter = new HomeInfoListAdapter(this, true, context, (ArrayList) this.newsLists.get(i), R.layout.home_info_item, (ListView) ((View) this.channelViews.get(i))
					.findViewById(R.id.lv_home_channel));
			adapter.setLoadMoreListener(new InfoItemClickListener(this, i, i));

			((ListView) ((View) this.channelViews.get(i)).findViewById(R.id.lv_home_channel)).setAdapter(adapter);
			adapter.showLoadMore();
			this.newsAdapters.add(adapter);
		}
		// The pager is notified of the new count before the tab strip is refreshed and moved to
		// the first tab.
		pagerAdapter.notifyDataSetChanged();
		tabIndicator.a();
		tabIndicator.setCurrentItem(0);
		// 保存最新频道信息，离线数据需要使用
		this.channelMaps = channelsToMaps(channels);
		CacheHelper.save(context, "user_channel.bin", channelMaps);
	}

	/**
	 * 将频道数据模型转换为Map用于缓存
	 */
	private ArrayList channelsToMaps(ArrayList channels) {
		// Each map is added to the channelMaps field, which is also what gets returned, so entries
		// already in that field stay. Key names and the "1"/"0" flags match what restoreChannels
		// and onChannelsLoaded read back.
		for (int i = 0; i < channels.size(); i++) {
			HashMap map = new HashMap();
			map.put("channel_name", ((ChannelEntity) channels.get(i)).getName());
			map.put("channel_id", ((ChannelEntity) channels.get(i)).getId());
			map.put("relevant_type", ((ChannelEntity) channels.get(i)).getType());
			map.put("webview_url", ((ChannelEntity) channels.get(i)).getWebviewurl());
			map.put("web_type", ((ChannelEntity) channels.get(i)).getWebtype());
			map.put("is_head", ((ChannelEntity) channels.get(i)).isHead() ? "1" : "0");
			map.put("is_force", ((ChannelEntity) channels.get(i)).isForce() ? "1" : "0");
			this.channelMaps.add(map);
		}
		return channelMaps;
	}

	String removeWhitespace(String value) {
		// Null or blank input gives "". Otherwise every whitespace run is removed, not just the
		// ends: "a b\tc" becomes "abc".
		if (value == null || "".equals(value.trim())) {
			return "";
		}
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(value);
		value = m.replaceAll("").trim();
		return value;
	}

	void refreshChannel(int currentIndex) {
		// Starts a new task per call with the channel position as its only argument; the result is
		// expected back through onNewsRefreshed for that position.
		new ChannelInfoListTask(this).execute(currentIndex);
	}

	private void loadMoreChannel(int currentIndex) {
		new ChannelDataLoadTask(this).execute(currentIndex);
	}

	// 刷新数据
	public void onNewsRefreshed(ArrayList news, int currentIndex){
		((PullToRefreshListView) ((View) this.channelViews.get(currentIndex)).findViewById(R.id.lv_home_channel)).b();
		// Refreshed items are inserted at the front of the channel's list, ahead of older ones,
		// and the adapter is notified; a null or empty result only shows a toast.
		if (news == null || news.size() == 0) {
			MessageToast.makeText(this, "该频道暂无最新资讯", Toast.LENGTH_SHORT).show();
		} else {
			((ArrayList) this.newsLists.get(currentIndex)).addAll(0, news);
			((TaggedLoadMoreAdapter) this.newsAdapters.get(currentIndex)).notifyDataSetChanged();
		}
	}

	// 上拉时的加载数据
	public void onMoreNewsLoaded(ArrayList news, int currentIndex) {
		((PullToRefreshListView) ((View) this.channelViews.get(currentIndex)).findViewById(R.id.lv_home_channel)).b();

		// More items are appended at the end. With none, the network-unavailable toast appears
		// only when NetworkChangeReceiver reports state 0.
		if (news == null || news.size() == 0) {
			if (NetworkChangeReceiver.getNetworkState() == 0) {
				MessageToast.makeTextRes(this, R.string.network_not_available, Toast.LENGTH_SHORT).show();
			}
		} else {
			((ArrayList) this.newsLists.get(currentIndex)).addAll(news);
			((TaggedLoadMoreAdapter) this.newsAdapters.get(currentIndex)).notifyDataSetChanged();
		}

		// The load-more footer is shown whenever the list holds any item, even when this load
		// returned nothing.
		if (((ArrayList) this.newsLists.get(currentIndex)).size() != 0) {
			((TaggedLoadMoreAdapter) this.newsAdapters.get(currentIndex)).showLoadMore();
			((TaggedLoadMoreAdapter) this.newsAdapters.get(currentIndex)).showFooter();
		}
	}

	@SuppressWarnings("unchecked")
	void showChannelAdv(HashMap fullResult, int channelIndex) {
		// The carousel pager in the header is tagged "1" before the null check, so the tag is set
		// even when fullResult is null.
		final View headerView = (View) this.headerViews.get(channelIndex);
		final ViewPager channelViewPager = (ViewPager) headerView.findViewById(R.id.layout_headview);
		channelViewPager.setTag("1");

		if (fullResult != null) {

			View headAdLayout = headerView.findViewById(R.id.layout_ad_information);
			ImageView headAdImg = (ImageView) headerView.findViewById(R.id.info_ad_img);
			View footAdLayout = ((View) this.channelViews.get(channelIndex)).findViewById(R.id.layout_ad_information_bye);
			ImageView footAdImg = (ImageView) ((View) this.channelViews.get(channelIndex)).findViewById(R.id.info_ad_img_bye);

			// 显示广告位
			ArrayList channelAdv = (ArrayList) fullResult.get("channel_adv_img");
			// channel_adv_img holds the slot ads: index 0 for the header banner, index 1 for the
			// bottom banner; an empty list hides both.
			if (channelAdv == null || channelAdv.size() == 0) {
				// 不显示广告
				headAdLayout.setVisibility(View.GONE);
				footAdLayout.setVisibility(View.GONE);
			} else {
				// 头部广告图展示
				if (shouldShowAdv((HashMap) channelAdv.get(0))) {
					// A banner is shown only if shouldShowAdv allows it and its adv_img is
					// non-empty; otherwise its layout keeps whatever visibility it had.
					HashMap fullResult0 = (HashMap) channelAdv.get(0);
					String img = (String) fullResult0.get("adv_img");
					String bigImgUrl = (String) fullResult0.get("url");
					if (StringUtil2.isNotEmpty(img, true)) {
						img = ImageUrlUtil.getImageUrl(img);
						// A scaled bitmap already in ImageLoader is used directly; otherwise it is
						// loaded in the background only when image loading is enabled, so with
						// images off the banner is made visible without a picture.
						if (ImageLoader.getInstance().getScaledBitmap(img, false, NewsApp.screenWidth, getResources().getDimensionPixelSize(R.dimen.ad_detail_image_height)) != null) {
							headAdImg.setImageBitmap(ImageLoader.getInstance().getScaledBitmap(img, false, NewsApp.screenWidth, getResources().getDimensionPixelSize(R.dimen.ad_detail_image_height)));
						} else if (ReadModeHelper.isLoadImageEnabled(getApplicationContext(), true)) {
							new ScaledBitmapLoadTask(this, img, headAdImg, NewsApp.screenWidth, getResources().getDimensionPixelSize(R.dimen.ad_detail_image_height)).execute();
						}

						headAdImg.setOnClickListener(new HeadAdvClickListener(this, fullResult0, bigImgUrl));
						headerView.findViewById(R.id.btn_ad_information_close).setOnClickListener(new HeadAdvCloseClickListener(this, fullResult0));

						headAdLayout.setVisibility(View.VISIBLE);
					}
				}

				// 底部广告图展示
				if (channelAdv != null && channelAdv.size() > 1 && shouldShowAdv((HashMap) channelAdv.get(1))) {
					HashMap fullResult1 = (HashMap) channelAdv.get(1);
					String ch_img = (String) fullResult1.get("adv_img");
					String bigImgUrl = (String) fullResult1.get("url");
					if (StringUtil2.isNotEmpty(ch_img, true)) {
						ch_img = ImageUrlUtil.getImageUrl(ch_img);
						if (ImageLoader.getInstance().getScaledBitmap(ch_img, false, NewsApp.screenWidth, getResources().getDimensionPixelSize(R.dimen.ad_detail_image_height)) != null) {
							footAdImg.setImageBitmap(ImageLoader.getInstance().getScaledBitmap(ch_img, false, NewsApp.screenWidth, getResources().getDimensionPixelSize(R.dimen.ad_detail_image_height)));
						} else if (ReadModeHelper.isLoadImageEnabled(getApplicationContext(), true)) {
							new ScaledBitmapLoadTask(this, ch_img, footAdImg, NewsApp.screenWidth, getResources().getDimensionPixelSize(R.dimen.ad_detail_image_height)).execute();
						}

						footAdImg.setOnClickListener(new FootAdvClickListener(this, fullResult1, bigImgUrl));
						((View) this.channelViews.get(channelIndex)).findViewById(R.id.btn_ad_information_close_bye)
								.setOnClickListener(new FootAdvCloseClickListener(this, fullResult1));

						footAdLayout.setVisibility(View.VISIBLE);
					}
				}

			}
			// channel_info_img feeds the carousel at the top of the header; a missing or empty
			// list leaves the carousel pager's visibility unchanged.
			ArrayList info_adv = (ArrayList) fullResult.get("channel_info_img");
			if (info_adv != null && info_adv.size() != 0) {
				ChannelImgPagerAdapter pagerAdapter = new ChannelImgPagerAdapter(this, channelViewPager, info_adv, channelIndex);
				channelViewPager.setAdapter(pagerAdapter);
				channelViewPager.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes lead to the same rebuild from the cached channel list; any result
		// other than RESULT_OK leaves the pages alone.
		if (resultCode == RESULT_OK) {
			if(requestCode == REQUEST_SUBSCRIPTION || requestCode == REQUEST_REFRESH_CHANNELS){
				restoreChannels();
			}
		}
	}

	// 处理scheme（news://），打开APP内页面、WebView或系统浏览器
	@SuppressWarnings("unused")
	void handleSchemeUrl(String targetUrl) {
		targetUrl = targetUrl.replace("news://", "");
		String[] urlArr = targetUrl.split("\\?");

		if (urlArr.length > 1) {
			String[] typeArr = urlArr[0].split("=");
			String typeValue = "";

			if (typeArr.length > 1) {
				typeValue = typeArr[1];
			}
			Logger2.i("typeValue:" + typeValue);
			if (StringUtil2.isNotEmpty(typeValue, true)) {
				try {
					if ("app".equals(typeValue)) {
						// 目标在本地APP中
						openAppActivity(targetUrl.replace("type=app?", ""));
					} else if ("web".equals(typeValue)) {
						// 打开WebView
						openWebPage(targetUrl.replace("type=web?", ""));
					} else if ("url".equals(typeValue)) {
						// 开启默认浏览器
						openUrl(targetUrl.replace("type=url?", ""));
					}
				} catch (RouteException e) {
					// do nothing, just skip it
				}

			}
		}
	}

	// 打开默认浏览器
	private void openUrl(String targetUrl) throws RouteException {
		// Only the text between the first and second '=' is opened in the system browser, so for
		// "link=p=q" the browser gets "p"; input with no '=' throws RouteException.
		String[] urlArr = targetUrl.split("=");
		if (urlArr.length > 1) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(urlArr[1]));
			startActivity(intent);
		} else {
			throw new RouteException();
		}
	}

	// 打开WebView
	private void openWebPage(String targetUrl) throws RouteException {
		// Expects "key={json}"; each JSON key becomes a string extra for WebActivity. Empty input,
		// a missing '=' or JSON that fails to parse throws RouteException.
		if (StringUtil2.isNotEmpty(targetUrl, true)) {

			String[] urlArr = targetUrl.split("=");

			if (urlArr.length > 1) {
				JSONObject jsonObj = null;

				try {
					jsonObj = new JSONObject(urlArr[1]);
				} catch (JSONException e) {
					throw new RouteException();
				}

				Intent intent = new Intent(this, WebActivity.class);
				Iterator iter = jsonObj.keys();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					intent.putExtra(key, jsonObj.optString(key, ""));
				}

				startActivity(intent);

				return;
			}
		}

		throw new RouteException();
	}

	// 开启APP页面
	private void openAppActivity(String targetUrl) throws RouteException {
		// With "c=Foo?p={"k":"v"}" the class name is "Foo" and the extras come from the JSON after
		// the second part's first '='; here extra k is "v". A missing '?', '=' or class name, or
		// bad JSON, throws RouteException.
		String[] urlArr = targetUrl.split("\\?");

		if (urlArr.length > 1) {
			String[] classArr = urlArr[0].split("=");
			if (classArr.length > 1) {
				// 获取class类名
				String className = classArr[1];

				if (StringUtil2.isNotEmpty(className, true)) {
					String[] paramsArr = urlArr[1].split("=");

					if (paramsArr.length > 1) {
						JSONObject jsonObj = null;

						try {
							jsonObj = new JSONObject(paramsArr[1]);
						} catch (JSONException e) {
							throw new RouteException();
						}

						Intent intent = new Intent();
						intent.setClassName(this, className);

						Iterator iter = jsonObj.keys();
						while (iter.hasNext()) {
							String key = (String) iter.next();
							intent.putExtra(key, jsonObj.optString(key, ""));
						}

						// A wrong class name surfaces as ActivityNotFoundException and is turned
						// into RouteException like the other failures.
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// 启动类的异常捕获，此种启动页面方式需要页面类名写正确否则会出错
							throw new RouteException();
						}

						return;
					}
				}

			}
		}

		throw new RouteException();
	}

	// 判断是否应当展示广告
	private boolean shouldShowAdv(HashMap advItem) {
		// A null item or one missing any of relevance, channel_id, id or location is never shown,
		// nor is one whose relevance is neither "0" nor "1".
		boolean result = false;

		if (advItem == null) {
			return result;
		}

		String relevance = (String) advItem.get("relevance");
		String channelId = (String) advItem.get("channel_id");
		String advertId = (String) advItem.get("id");
		String location = (String) advItem.get("location");

		if (StringUtil2.isNotEmpty(relevance, true) && StringUtil2.isNotEmpty(channelId, true) && StringUtil2.isNotEmpty(advertId, true) && StringUtil2.isNotEmpty(location, true)) {
			if ("0".equals(relevance)) {
				relevance = "i";
			} else if ("1".equals(relevance)) {
				relevance = "m";
			} else {
				return result;
			}

			// The slot key joins the relevance letter, channel id and location: relevance "1",
			// channel "7", location "2" give "m72", the same key saveClosedAdv writes.
			String key = relevance + channelId + location;
			String closedAdv = (String) closedAdvs.get(key);

			if (!StringUtil2.isNotEmpty(closedAdv, true)) {
				// 以前未关闭过此类广告，直接显示
				result = true;
			} else {
				// Ids are compared as text ignoring case: after closing id "12" in a slot, "13"
				// shows again while "12" stays hidden; as strings "9" counts as greater than "10".
				if (advertId.compareToIgnoreCase(closedAdv) > 0) {
					result = true;
				}
			}
		}

		return result;
	}

	// 保存应当关闭的广告
	void saveClosedAdv(HashMap advItem) {
		// Uses the same key rule as shouldShowAdv and stores the closed ad's id, replacing any
		// earlier id for that slot; the whole map is serialized back into preferences on each
		// call, so loadClosedAdvs restores it on the next launch.
		if (advItem == null) {
			return;
		}

		String relevance = (String) advItem.get("relevance");
		String channelId = (String) advItem.get("channel_id");
		String advertId = (String) advItem.get("id");
		String location = (String) advItem.get("location");

		if (StringUtil2.isNotEmpty(relevance, true) && StringUtil2.isNotEmpty(channelId, true) && StringUtil2.isNotEmpty(advertId, true) && StringUtil2.isNotEmpty(location, true)) {
			if ("0".equals(relevance)) {
				relevance = "i";
			} else if ("1".equals(relevance)) {
				relevance = "m";
			} else {
				return;
			}

			String key = relevance + channelId + location;
			closedAdvs.put(key, advertId);

			PrefUtil.put(getApplicationContext(), "pref_channel_close_adv", (Object) SerializeHelper.serialize(closedAdvs));
		}
	}

	boolean containsNull(ArrayList list) {
		// Returns true at the first null element; an empty list gives false.
		boolean result = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == null) {
				result = true;
				break;
			}
		}

		return result;
	}

	void showSharePopup(View view) {
		// Until activityEntity is set, only a toast appears. The popup is built on the first call
		// and reused afterwards; every showing dims the window to alpha 0.5.
		if (this.activityEntity == null) {
			showToast("等待数据加载完毕");
			return;
		}
		ShareSDK.initSDK(this);
		if (sharePopup != null) {
			WindowManager.LayoutParams l = this.getWindow().getAttributes();
			l.alpha = 0.5f;
			this.getWindow().setAttributes(l);
			this.sharePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
			return;
		}
		sharePopup = new PopupWindow(context);
		sharePopup.setAnimationStyle(R.style.PopupAnimation);

		LayoutInflater inflater = LayoutInflater.from(context);
		View shareView = inflater.inflate(R.layout.share_popup, null);
		shareView.findViewById(R.id.share_sina).setOnClickListener(new ShareWeiboClickListener(this));
		shareView.findViewById(R.id.share_wechat).setOnClickListener(new ShareWechatClickListener(this));
		shareView.findViewById(R.id.share_wechatmoments).setOnClickListener(new ShareMomentsClickListener(this));
		shareView.findViewById(R.id.share_sms).setOnClickListener(new ShareSmsClickListener(this));
		WindowManager.LayoutParams l = this.getWindow().getAttributes();
		l.alpha = 0.5f;
		this.getWindow().setAttributes(l);
		// This replaces the PopupWindow created a few lines above with one sized to the share
		// layout, focusable and closed by outside touches.
		sharePopup = new PopupWindow(shareView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		sharePopup.setAnimationStyle(R.style.PopupAnimation);
		sharePopup.setFocusable(true);
		sharePopup.setOutsideTouchable(true);
		sharePopup.setTouchInterceptor(new NoopTouchListener(this));
		sharePopup.setBackgroundDrawable(new BitmapDrawable());
		sharePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		sharePopup.setOnDismissListener(new PopupDismissListener3(this));
		return;
	}

	/**
	 * Page count and titles come straight from activity.channels, so the adapter must be notified
	 * or set again whenever that list changes.
	 */
	static class InfoPagerAdapter extends PagerAdapter {

	    final Home activity;

	    InfoPagerAdapter(Home home) {
	        super();
	        activity = home;
	    }

	    @Override
	    public CharSequence getPageTitle(int position) {
	        // position modulo the list size keeps the index inside channels; a null entry gives an
	        // empty title.
	        ChannelEntity entity = (ChannelEntity)activity.channels.get(position
	                % (activity.channels.size()));
	        return (entity == null) ? "" : entity.getName();
	    }

	    @Override
	    public int getCount() {
	        return activity.channels.size();
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object obj) {
	        return view == obj;
	    }

	    @Override
	    public int getItemPosition(Object object) {
	        // Keeping the default means notifyDataSetChanged leaves existing pages in place;
	        // restoreChannels sets the adapter again to force new pages.
	        return super.getItemPosition(object);
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView((View)object);
	    }

	    @Override
	    public void setPrimaryItem(View view, int position, Object object) {
	        // Runs for the current page while its loaded flag is false. A web channel's URL is
	        // loaded here on first display and the flag set to true, so it loads once; list
	        // channels keep false and pass this check on every call.
	        if (activity.channelLoadedState.get(position) != null
	                && !(Boolean)activity.channelLoadedState.get(position)) {
	            // 加载webview
	            if (activity.channels != null && activity.channels.size() != 0) {
	                ChannelEntity entity = (ChannelEntity)activity.channels.get(position);
	                if (entity.getWebviewurl() != null
	                        && entity.getWebtype() != null
	                        && !entity.getWebviewurl().equals("")
	                        && entity.getWebtype().equals("1")) {
	                    View footerView = (View)activity.footerViews.get(position);
	                    WebView mWebView = (WebView)footerView
	                            .findViewById(R.id.wv_news_web);
	                    mWebView.loadUrl(entity.getWebviewurl());
	                    activity.channelLoadedState.put(position, true);
	                }
	            }
	            // Pages that already have news get their row backgrounds set to the night or day
	            // colour, since rows attached while a different mode was active keep their old
	            // colour.
	            if (((ArrayList)activity.newsLists.get(position)).size() != 0) {
	                String dayOrNight = PrefUtil.getString(activity.context, "pref_night_mode",
	                        "0");
	                if ("1".equals(dayOrNight)) {
	                    // graybackground
	                    PullToRefreshListView listView = (PullToRefreshListView)((View)activity.channelViews
	                            .get(position)).findViewById(R.id.lv_home_channel);
	                    for (int i = 0; i < listView.getChildCount(); i++) {
	                        listView.getChildAt(i).setBackgroundColor(
	                                Color.parseColor("#1A1A1A"));
	                    }
	                }
	                else {
	                    PullToRefreshListView listView = (PullToRefreshListView)((View)activity.channelViews
	                            .get(position)).findViewById(R.id.lv_home_channel);
	                    for (int i = 0; i < listView.getChildCount(); i++) {
	                        listView.getChildAt(i).setBackgroundColor(Color.WHITE);
	                    }
	                }
	            }
	        }
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, final int position) {
	        Object obj = null;

	        // Analytics failures are caught and printed so they never stop the page from being
	        // created.
	        try {
	            // 统计进入频道事件
	            EventHook.getInstance(activity.context).sendEventMsg(
	                    "enter_channel",
	                    "",
	                    ((ChannelEntity)activity.channels.get(position)).getName());
	            MobclickAgent.onEvent(activity.context, "enter_channel",
	                    ((ChannelEntity)activity.channels.get(position)).getName());
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	        }

	        // A web channel has a non-empty webviewurl and webtype "1"; its footer view, holding
	        // the WebView and its toolbar, becomes the page. The URL itself is loaded later in
	        // setPrimaryItem.
	        final ChannelEntity entity = (ChannelEntity)activity.channels.get(position);
	        // 网页类型频道
	        if (entity.getWebviewurl() != null && entity.getWebtype() != null
	                && !entity.getWebviewurl().equals("")
	                && entity.getWebtype().equals("1")) {

	            View view = (View)activity.footerViews.get(position);
	            obj = view;

	            WebView mWebView = (WebView)view.findViewById(R.id.wv_news_web);
	            ImageButton ibBack = (ImageButton)view.findViewById(R.id.web_back);
	            ImageButton ibForward = (ImageButton)view
	                    .findViewById(R.id.web_forward);
	            ImageButton ibRefresh = (ImageButton)view
	                    .findViewById(R.id.web_refresh);
	            ImageButton ibHide = (ImageButton)view.findViewById(R.id.web_share);
	            LinearLayout llhide = (LinearLayout)view
	                    .findViewById(R.id.load_failed);
	            View viewimg = (View)view.findViewById(R.id.web_bar_share);
	            View viewbutton = (View)view.findViewById(R.id.web_bar_buttons);
	            // One channel, matched by exact name, shows the share bar instead of the back,
	            // forward and refresh buttons.
	            if (entity.getName().equals("华氏药房")) {
	                viewimg.setVisibility(View.VISIBLE);
	                viewbutton.setVisibility(View.GONE);
	            }
	            else {
	                viewimg.setVisibility(View.GONE);
	                viewbutton.setVisibility(View.VISIBLE);
	            }
	            ibBack.setOnClickListener(new WebBackListener(this, mWebView));
	            ibForward
	                    .setOnClickListener(new WebForwardListener(this, mWebView));
	            ibHide.setOnClickListener(new HomeViewClickListener(this));
	            ibRefresh.setOnClickListener(new WebReloadListener(this, mWebView,
	                    llhide));

	            // JavaScript, DOM storage, database storage and geolocation are enabled for
	            // channel pages; zoom controls are off.
	            WebSettings settings = mWebView.getSettings();
	            settings.setTextSize(WebSettings.TextSize.NORMAL);
	            settings.setDatabaseEnabled(true);
	            settings.setGeolocationEnabled(true);
	            settings.setJavaScriptEnabled(true);
	            settings.setCacheMode(-1);
	            settings.setDomStorageEnabled(true);
	            settings.setSupportZoom(false);
	            settings.setBuiltInZoomControls(false);
	            settings.setLoadsImagesAutomatically(true);
	            activity.viewPager.requestDisallowInterceptTouchEvent(true);
	            mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	            mWebView.setHorizontalScrollBarEnabled(false);
	            mWebView.setInitialScale(70);

	            mWebView.setHorizontalScrollbarOverlay(true);
	            mWebView.setWebViewClient(new ChannelWebViewClient(activity, entity));
	            mWebView.setWebChromeClient(new ProgressChromeClient(
	                    activity));
	            mWebView.setDownloadListener(new WebDownloadListener(this));
	            container.addView(view);

	        }
	        else {
	            // A channel that already has news reuses its view: it is detached from any
	            // previous parent first, because a view can have only one parent, then reset and
	            // added.
	            if (((ArrayList)activity.newsLists.get(position)).size() != 0) {
	                ViewParent vp = ((View)activity.channelViews.get(position)).getParent();
	                if (vp != null) {
	                    ViewGroup parent = (ViewGroup)vp;
	                    parent.removeView((View)activity.channelViews.get(position));
	                }
	                ((PullToRefreshListView)((View)activity.channelViews.get(position))
	                        .findViewById(R.id.lv_home_channel)).reset();
	                container.addView((View)activity.channelViews.get(position));
	                obj = activity.channelViews.get(position);
	            }
	            else {
	                // 防止重复载入
	                ViewGroup parent = (ViewGroup)activity.channelViews.get(position);
	                Object objTag = ((View)activity.headerViews.get(position)).getTag();
	                boolean isLoadData = false;
	                if (objTag != null)
	                    isLoadData = "1".equals(objTag.toString());
	                if (!isLoadData) {
	                    activity.loadMoreChannel(position);
	                }
	                container.addView(parent);
	                obj = parent;
	            }
	        }
	        return obj;
	    }

	}

	// 频道轮播图的分页适配器
	static class ChannelImgPagerAdapter extends PagerAdapter {

	    /**
	     * Pages one view per carousel item in a channel header; startIndex holds the channel
	     * position given by showChannelAdv.
	     */
	    private ViewPager viewPager;
	    int startIndex;
	    private ArrayList channels = new ArrayList();
	    final Home activity;

	    ChannelImgPagerAdapter(Home home, ViewPager viewpager,
	            ArrayList alChannels, int getstartindex) {
	        super();
	        activity = home;
	        viewPager = viewpager;
	        channels = (ArrayList)alChannels;
	        startIndex = getstartindex;
	    }

	    @Override
	    public CharSequence getPageTitle(int position) {
	        return "";
	    }

	    @Override
	    public int getCount() {
	        // A null item list yields zero pages.
	        return ((channels == null) ? 0 : channels.size());
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object obj) {
	        return view == obj;
	    }

	    @Override
	    public int getItemPosition(Object object) {
	        return super.getItemPosition(object);
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView((View)object);
	    }

	    /**
	     * The work to display data happens in here
	     * 
	     * @param position
	     *            = the page number, starts with 0
	     */
	    @Override
	    public Object instantiateItem(ViewGroup container, final int position) {
	        // get infomation
	        final HashMap item = ((HashMap)channels.get(position));

	        // get layout
	        View pagerLayout = LayoutInflater.from(activity.context).inflate(R.layout.pubblico_item_home_channel_lunbo_img, null);

	        ImageView img = (ImageView)pagerLayout
	                .findViewById(R.id.lunbo_img);

	        TextView title = (TextView)pagerLayout
	                .findViewById(R.id.lunbo_title);

	        // The title comes from infoTitle and the image from info_img; an item without an image
	        // keeps the layout's default image.
	        title.setText((CharSequence)item.get("infoTitle"));

	        String imgUrl = (String)item.get("info_img");
	        if (StringUtil2.isNotEmpty(imgUrl)){
	            imgUrl = ImageUrlUtil.formatUrl(imgUrl);
	            // A bitmap already in ImageLoader is used directly; otherwise it is loaded in the
	            // background only when ReadModeHelper allows images.
	            if (ImageLoader.getInstance().getBitmap(imgUrl, false, 
	            		NewsApp.screenWidth, 
	    				activity.getResources().getDimensionPixelSize(R.dimen.pubblico_home_lunbo_img_height))!=null)
	            {
	            	img.setImageBitmap(ImageLoader.getInstance().getBitmap(imgUrl, false, 
	            			NewsApp.screenWidth, 
	        				activity.getResources().getDimensionPixelSize(R.dimen.pubblico_home_lunbo_img_height)));
	 
	            } 
	            else if (ReadModeHelper.canLoadImage(activity.getApplicationContext(), true))
	            {
	            	new ScaledBitmapLoadTask(this.activity,imgUrl,img,
	            			NewsApp.screenWidth,activity.getResources().getDimensionPixelSize(R.dimen.pubblico_home_lunbo_img_height)).execute();

	            }
	        }

	        // Each page's click listener receives its own item map.
	        pagerLayout.setOnClickListener(new CarouselClickListener(this, item));

	        // The dot indicator is looked up in the pager's parent on each page creation and
	        // attached only when there are at least two items; a single item hides it.
	        final CirclePageIndicator indicator = (CirclePageIndicator)((ViewGroup)viewPager
	                .getParent()).findViewById(R.id.lunbo_indicator);
	        if (channels != null && channels.size() > 1)
	        {
	            indicator.setViewPager(viewPager);
	            indicator.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	            indicator.setVisibility(View.GONE);
	        }
	        container.addView(pagerLayout);
	        return pagerLayout;
	    }

	}
}
