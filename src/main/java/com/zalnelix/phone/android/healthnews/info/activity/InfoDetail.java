package com.zalnelix.phone.android.healthnews.info.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.iflytek.speech.SynthesizerPlayer;
import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.channel.AnimationHelper;
import com.zalnelix.phone.android.healthnews.info.channel.AnimationType;
import com.zalnelix.phone.android.healthnews.info.channel.AppUtils;
import com.zalnelix.phone.android.healthnews.info.channel.BodyHtmlParser;
import com.zalnelix.phone.android.healthnews.info.widget.MyWebView;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.activity.WebActivity;
import com.zalnelix.phone.android.healthnews.pubblico.common.AppConfig;
import com.zalnelix.phone.android.healthnews.pubblico.common.NewsApp;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.entity.RelativeInfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.exception.SchemeParseException;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ChannelSyncer;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.widget.MessageToast;
import com.zalnelix.phone.android.update.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single GestureDetector drives fling navigation and is fed from onTouch for both the ScrollView
 * and the WebView. One onClick, dispatching on view id, serves every toolbar button, the source
 * row and the speech button.
 */
public class InfoDetail extends BaseActivity implements android.view.GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Preference key that reads true until renderInfo sets it to false just before calling
	 * showGuide, so the overlay appears only while the flag is still true.
	 */
	private static final String firstDetailFlagKey = "first_info_detail";
	/**
	 * Used as the Context for preferences, caches, analytics calls and views created in code.
	 */
	final InfoDetail mContext = this;

	/**
	 * Original page address copied from the entity in onInfoLoaded, or in renderInfo when its
	 * cache flag is true. The source_layout click passes it as the "url" extra to WebActivity, so
	 * it is "" until one of those runs.
	 */
	String source = "";

	LinearLayout sourceLayout;

	WebView mWebView;

	// 工具栏
	private TextView commentCount;
	TextView likeCountInfo;
	TextView favoriteCount;
	PopupWindow pop;
	PopupWindow hintPop;

	// 无网络且无缓存时的提示页面
	RelativeLayout loadingContainerForPerson;
	/**
	 * Holds the article. It is shown when online or when a cached entity exists. Offline with no
	 * cache it is hidden and loadingContainerForPerson is shown instead.
	 */
	ScrollView contentContainerForPerson;

	/**
	 * Set by renderInfo to the first URL from extractImageUrls, or "" when the content has no
	 * images.
	 */
	String plainText;
	/**
	 * Created in loadData. Both renderInfo and onInfoLoaded dismiss it if it is showing.
	 */
	ProgressDialog myDialog;

	/**
	 * Each of the four toggle tasks is kept in its own field so that its add or remove method can
	 * cancel a running instance before starting a new one.
	 */
	private CommentLoadTask mCollectTask;
	private ContentLoadTask mLikeTask;

	/**
	 * Intent extras read in loadData. infoId is the entity cache key, and together with infoType
	 * it is passed to InfoComment.
	 */
	String infoId;
	String infoType;
	/**
	 * Rebuilt from infoEntity on every showShareMenu call, so they describe the article as of the
	 * last time the share menu was opened.
	 */
	String shareText;
	String shareLinkText;
	String shareUrl;
	String shareTitle;
	String iconDirPath = null;
	private RelatedInfoLoadTask mUncollectTask;
	private TopicInfoLoadTask mUnlikeTask;

	// 讯飞语音相关
	private SynthesizerPlayer mSpPlayer;
	/**
	 * The speech toggle. Its text doubles as state: "停止播报" means reading is active, and any other
	 * text means idle.
	 */
	TextView actionButton;
	String channelName;
	String channelId;
	String channelRelevance;
	private String channelCount;
	/**
	 * Map of channel_name, channel_id and relevant_type, filled from the intent extras in
	 * loadData.
	 */
	HashMap hashMap;
	/**
	 * Subscribed channels read from the cache file user_channel.bin as a list of HashMaps. It is
	 * null when nothing is cached, which selects the SubscribeClickListener path in loadData.
	 */
	ArrayList allChannelList;
	/**
	 * Read from pref_read_font_size with AppConfig.defaultLayoutMode as the default. applyFontSize
	 * uses it as an index into a four-entry array, so it must be 0 to 3.
	 */
	int fontSizeIndex;
	Button channelSubscriber;
	private TextView channelName_Top;
	TextView channelCountSungcribe;
	TextView channelButton;

	// 资讯广告
	private LinearLayout hasPicAd;
	private ImageView adIv;
	private TextView adKey;
	private TextView adValue;
	/**
	 * Target URL and title of the ad, taken from the first channel_info_img entry in onAdLoaded.
	 */
	String adUrl;
	String title2;
	private android.view.GestureDetector gesturedetector;
	int channelIndex;
	LinearLayout header;

	/**
	 * The current article. It stays null until onInfoLoaded or renderInfo receives a non-null
	 * entity, and the like, favorite, share and speech handlers read it directly.
	 */
	InfoEntity infoEntity;

	/**
	 * Makes initViews run only on the first window focus. Later focus changes, such as from
	 * dialogs or popups, must not rebind views or reload data.
	 */
	private boolean initialized = false;
	/**
	 * True when the launching intent carried an is_center extra with any value. In that case like
	 * and favorite toggles also write the cancel_praise and cancel_collect preferences.
	 */
	private boolean isCenter = false;

	/**
	 * Kept so that loadInfo and loadDetail can cancel a running instance, and onDestroy can cancel
	 * both.
	 */
	private InfoEntityLoadTask infoLoadTask;
	private InfoEntityReloadTask detailLoadTask;
	private ExtraInfoLoadTask relatedLoadTask;

	// 分段后的文字
	ArrayList textParts = new ArrayList();
	/**
	 * Index of the text part being read. It is reset to 0 together with textParts each time
	 * reading starts.
	 */
	int pageIndex = 0;

	// 正文的图片Url地址集合
	List contentImages;
	/**
	 * A new parser is created on each renderInfo call, given the WebView and the wrapped HTML.
	 */
	BodyHtmlParser mBodyHtmlParser;

	// 收藏数、点赞数
	private int favorCount;
	/**
	 * Adjusted by one on each toggle so the displayed number changes at once. onInfoLoaded, or
	 * renderInfo with the cache flag, sets them again from the entity's count strings.
	 */
	private int likeCount;

	/**
	 * Bound to the main looper, so every message sent to it is handled on the UI thread, whichever
	 * thread sends it.
	 */
	Handler mHandler = new ShowViewHandler(this, Looper.getMainLooper());

	/**
	 * Only inflates the layout. Binding views and loading data wait until onWindowFocusChanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail);
	}

	/**
	 * On the first focus this calls bindViews and then loadData. The initialized flag skips both
	 * on every later call.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!initialized) {
			initViews();
			initialized = true;
		}
	}

	/**
	 * The theme is reapplied on every resume, so a night-mode change made on another screen shows
	 * on return. On the first resume initViews has not run yet, because focus arrives after
	 * resume, so mWebView and infoEntity are still null and those steps are skipped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		applyTheme();
	}

	/**
	 * Reads pref_night_mode ("1" means night, anything else means day) and looks every view up by
	 * id. Because of the id lookups it works even before bindViews has stored any fields.
	 */
	final void applyTheme() {

		String mode = PrefUtil.getString(mContext, "pref_night_mode", "0");
		View titlebar = findViewById(R.id.title_bar);
		View headview = findViewById(R.id.head_view);
		View logintitle = findViewById(R.id.people_title);
		View contentlayout = findViewById(R.id.content);
		TextView titleView = (TextView) findViewById(R.id.title_id);
		MyWebView mywebview = (MyWebView) findViewById(R.id.content_webview);
		View back = findViewById(R.id.back);
		ImageView comment = (ImageView) findViewById(R.id.bt_comment);
		ImageView shareButton = (ImageView) findViewById(R.id.share_bt);
		ImageView like = (ImageView) findViewById(R.id.bt_like);
		ImageView favorite = (ImageView) findViewById(R.id.bt_fav);
		if ("1".equals(mode)) {

			titlebar.setBackgroundColor(Color.parseColor("#1a1a1a"));
			headview.setBackgroundColor(Color.parseColor("#1a1a1a"));
			logintitle.setBackgroundColor(Color.parseColor("#1a1a1a"));
			contentlayout.setBackgroundColor(Color.parseColor("#1a1a1a"));
			titleView.setTextColor(Color.parseColor("#7a7a7a"));
			mywebview.setBackgroundColor(Color.parseColor("#1a1a1a"));

			back.setBackgroundResource(R.drawable.permission_item_bg_2);
			comment.setImageResource(R.drawable.ic_speak_2);
			shareButton.setImageResource(R.drawable.share_selector_2);
			like.setImageResource(R.drawable.new_infocomment_praise_night_selector);
			favorite.setImageResource(R.drawable.new_network_mine_right_fav_night_selector);
			// The night script recolors to #7a7a7a every span whose inline color is empty, black
			// or #000000. Spans with any other explicit color keep it.
			if (null != mWebView) {
				Logger.i("night===========");
				mWebView.loadUrl("javascript:(function(){"
						+ "var myParagragh  = document"
						+ ".getElementsByTagName(\"span\");"
						+ "for(var i = 0; i < myParagragh.length; i++){"
						+ "if(myParagragh[i].style.color == \"\"||myParagragh[i].style.color == \"black\"||myParagragh[i].style.color == \"#000000\"){"
						+ "myParagragh[i].style" + ".color=\"#7a7a7a\";}"
						+ " } })()");
			}
			// Checked after the default icons are set, so a liked or favorited article keeps its
			// highlighted icon across theme switches.
			if (infoEntity != null && infoEntity.isFavor()) {
				favorite.setImageResource(R.drawable.new_network_mine_right_fav_check_night);
			}
			if (infoEntity != null && infoEntity.isLike()) {
				like.setImageResource(R.drawable.new_infocomment_praise_hot_night);
			}
		} else {
			titlebar.setBackgroundColor(Color.WHITE);
			headview.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			logintitle.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			contentlayout.setBackgroundColor(Color.parseColor("#00000000"));
			titleView.setTextColor(Color.parseColor("#2c4456"));
			mywebview.setBackgroundColor(Color.WHITE);

			back.setBackgroundResource(R.drawable.permission_item_bg);
			comment.setImageResource(R.drawable.ic_speak);
			shareButton.setImageResource(R.drawable.detail_share_bt_selector);
			like.setImageResource(R.drawable.new_infocomment_praise_selector);
			favorite.setImageResource(R.drawable.new_network_mine_right_fav_selector);
			if (null != mWebView) {
				Logger.i("day===========");
				// The day script undoes the night one. The browser reports the earlier #7a7a7a as
				// rgb(122, 122, 122), so only spans recolored that way become black, including
				// spans that had no inline color before.
				mWebView.loadUrl("javascript:(function(){"
						+ "var myParagragh  = document"
						+ ".getElementsByTagName(\"span\");"
						+ "for(var i = 0; i < myParagragh.length; i++){"
						+ "if(myParagragh[i].style.color == \"rgb(122, 122, 122)\"){"
						+ "myParagragh[i].style" + ".color=\"black\";}"
						+ " } })()");
			}
			if (infoEntity != null && infoEntity.isFavor()) {
				Logger.i("=============isFavor" + infoEntity.isFavor());
				favorite.setImageResource(R.drawable.new_network_mine_right_fav_check_selector);
			}
			if (infoEntity != null && infoEntity.isLike()) {
				Logger.i("=============isLike" + infoEntity.isLike());
				like.setImageResource(R.drawable.new_infocomment_praise_hot_selector);
			}

		}
		// The same 5 dp padding, converted to pixels by DensityUtil, is applied in both modes
		// after the icons are swapped.
		int dip_5 = DensityUtil.dipToPx(mContext, 5.0F);
		comment.setPadding(dip_5, dip_5, dip_5, dip_5);
		shareButton.setPadding(dip_5, dip_5, dip_5, dip_5);
		like.setPadding(dip_5, dip_5, dip_5, dip_5);
		favorite.setPadding(dip_5, dip_5, dip_5, dip_5);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 停止语音播放
		if (mSpPlayer != null) {
			mSpPlayer.cancel();
		}
	}

	@Override
	protected void onStop() {
		// 停止语音播放
		super.onStop();
		// The player is created lazily in speakText, so it is null if reading was never started.
		// onPause also cancels it.
		if (mSpPlayer != null) {
			mSpPlayer.cancel();
		}
	}

	/**
	 * bindViews must run first, because loadData writes into channelButton, channelName_Top and
	 * the count views that bindViews looks up.
	 */
	final void initViews() {
		bindViews();
		loadData();
	}

	private void bindViews() {
		setTitle("健康时讯");
		View backView = findViewById(R.id.title_back_post_btn);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new UserCenterClickListener(this));
		header = (LinearLayout) findViewById(R.id.info_header);
		channelName_Top = (TextView) findViewById(R.id.channel_name);
		channelName_Top.setTextColor(Color.parseColor("#2d4557"));
		channelName_Top.setTextSize(16);
		channelCountSungcribe = (TextView) findViewById(R.id.channel_count);
		channelButton = (TextView) findViewById(R.id.channel_follow);
		// 广告图片
		hasPicAd = (LinearLayout) findViewById(R.id.pic_ad_menu_header_layout);
		adIv = (ImageView) findViewById(R.id.detail_add_image_1);
		adKey = (TextView) findViewById(R.id.detail_add_key);
		adValue = (TextView) findViewById(R.id.detail_add_key_add);

		// 字体大小	
		LinearLayout fontSizeLayout = (LinearLayout) findViewById(R.id.title_font_layout);
		fontSizeLayout.setVisibility(View.VISIBLE);

		fontSizeLayout.setOnClickListener(new FontSizePopup(this));
		// 初始化动画工具
		AnimationHelper.init(getApplicationContext());

		// The activity is the touch listener for this ScrollView and for the WebView, so a fling
		// anywhere on the article reaches onFling.
		contentContainerForPerson = (ScrollView) findViewById(R.id.content);
		contentContainerForPerson.setOnTouchListener(this);

		loadingContainerForPerson = (RelativeLayout) findViewById(R.id.people_title);
		// Built with this activity as its OnGestureListener. onTouch passes every event to it.
		gesturedetector = new android.view.GestureDetector(this);

		((ImageButton) findViewById(R.id.bt_comment)).setOnClickListener(this);

		ImageButton like = (ImageButton) findViewById(R.id.bt_like);
		likeCountInfo = (TextView) findViewById(R.id.like_count_num);
		likeCountInfo.setVisibility(View.GONE);
		like.setOnClickListener(this);

		ImageButton shareButton = (ImageButton) findViewById(R.id.share_bt);
		commentCount = (TextView) findViewById(R.id.count);
		commentCount.setVisibility(View.GONE);
		shareButton.setOnClickListener(this);

		((ImageButton) findViewById(R.id.bt_fav)).setOnClickListener(this);
		favoriteCount = (TextView) findViewById(R.id.favorite_count);
		favoriteCount.setVisibility(View.GONE);
		sourceLayout = (LinearLayout) findViewById(R.id.source_layout);
		sourceLayout.setOnClickListener(this);
		actionButton = (TextView) findViewById(R.id.speech_button);
		actionButton.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.content_webview);
		// WebView的触摸交给手势识别
		mWebView.setOnTouchListener(this);
		// The color value 0 is fully transparent, so the themed background behind the WebView
		// shows through.
		mWebView.setBackgroundColor(0);
		// 不获取焦点
		mWebView.setFocusable(false);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 先不加载网络图片
		settings.setBlockNetworkImage(true);
		// 根据要求控制不同的字号
		int defaultFontIndex = PrefUtil.getInt(mContext, "pref_read_font_size", 2);
		if (0 == defaultFontIndex) {
			settings.setTextSize(WebSettings.TextSize.LARGEST);
		} else if (1 == defaultFontIndex) {
			settings.setTextSize(WebSettings.TextSize.LARGER);
		} else if (2 == defaultFontIndex) {
			settings.setTextSize(WebSettings.TextSize.NORMAL);
		} else {
			settings.setTextSize(WebSettings.TextSize.SMALLER);
		}
		settings.setCacheMode(WebSettings.LOAD_NORMAL);
		settings.setLoadsImagesAutomatically(true);

	}

	/**
	 * Reads the intent extras and sets up the channel header from the cached subscription list. It
	 * then chooses a loading path based on network state and whether the entity cache has this
	 * infoId.
	 */
	private void loadData() {
		myDialog = new ProgressDialog(InfoDetail.this);
		myDialog.setMessage("加载数据中...");

		Intent intent = getIntent();
		infoId = intent.getStringExtra("id");
		infoType = intent.getStringExtra("type");
		channelName = intent.getStringExtra("channel_name");
		channelId = intent.getStringExtra("channelID");
		channelRelevance = intent.getStringExtra("channelRelevance");
		channelCount = intent.getStringExtra("channel_count");
		channelIndex = intent.getIntExtra("channelIndex", 1);
		channelName_Top.setText(channelName);

		allChannelList = (ArrayList) CacheHelper.readObject(mContext, "user_channel.bin");
		hashMap = new HashMap();
		hashMap.put("channel_name", channelName);
		hashMap.put("channel_id", channelId);
		hashMap.put("relevant_type", channelRelevance);
		if (allChannelList != null) {
			// Scans the cached channels from last to first. Each entry that does not contain
			// channelName as a value sets the unsubscribed look and listener. The first entry that
			// does contain it applies the enter-channel look, overriding the earlier settings, and
			// stops the loop. Example: for [A, B, C] with channel B, C sets unsubscribed, then B
			// sets subscribed and breaks. An empty list runs no iteration and leaves the button as
			// inflated.
			for (int i = allChannelList.size() - 1; i >= 0; i--) {
				if (!(((HashMap) allChannelList.get(i))
						.containsValue(channelName))) {
					channelButton.setBackgroundResource(R.drawable.channel_unfollow);
					channelCountSungcribe.setText(AppUtils.formatCount(channelCount)
							+ "订阅");
					channelButton
							.setOnClickListener(new ChannelSubscribeListener2(this));
				} else {
					channelButton.setText("点击进入>");
					if (channelButton.getText().equals("点击进入>")) {
						channelButton
								.setOnClickListener(new ChannelOpenClickListener(
										this));
					}
					// Restyles the button as a plain text link, and hides the subscriber count
					// because the channel is already followed.
					channelButton.setTextSize(15);
					channelButton.setTextColor(0xff999fa5);
					channelButton.setBackgroundColor(0);
					channelCountSungcribe.setVisibility(View.GONE);
					break;
				}
			}
			// 采集点击订阅频道
			EventHook.getInstance(mContext).sendEventMsg("头条频道订阅量", "", channelName);
			MobclickAgent.onEvent(mContext, "头条频道订阅量", channelName);
			// 同步订阅频道
			ChannelSyncer channelSyncer = new ChannelSyncer(
					mContext, getUid(), getCityName());
			channelSyncer.startSync();
			setResult(RESULT_OK);
		} else {
			// With no cached list, the button gets SubscribeClickListener instead of
			// ChannelSubscribeListener2, and its count text is left unchanged.
			channelButton.setBackgroundResource(R.drawable.channel_unfollow);
			channelButton.setOnClickListener(new SubscribeClickListener(this));
		}

		Intent infoDetailIntent = getIntent();
		String is_center = infoDetailIntent.getStringExtra("is_center");

		// Only the presence of the extra matters. Any value, even an empty string, sets isCenter.
		if (is_center != null) {
			isCenter = true;
		} else {
			isCenter = false;
		}

		fontSizeIndex = PrefUtil.getInt(this,
				"pref_read_font_size",
				AppConfig.defaultLayoutMode);

		// 当前没有网络连接
		if (!NetworkUtil2
				.isConnected(mContext)) {
			// 读取本地缓存
			InfoEntity mInfoEntity = (InfoEntity) CacheHelper.loadEntity(mContext,
					infoId);
			Logger.i("无网络infoId====="+infoId);
			Logger.i("无网络info====="+mInfoEntity);
			if (mInfoEntity == null) {
				loadingContainerForPerson.setVisibility(View.VISIBLE);
				contentContainerForPerson.setVisibility(View.GONE);
			} else {
				renderInfo(mInfoEntity, true);
			}
		} else {
			// 读取本地缓存
			InfoEntity mInfoEntity = (InfoEntity) CacheHelper.loadEntity(mContext,
					infoId);
			// Online without a cache, all three loads start. With a cache, the article is drawn at
			// once with the flag false, which leaves the counts and toolbar state unset by
			// renderInfo, while loadDetail and loadRelated run in the background.
			if (mInfoEntity == null) {
				loadInfo();
				loadDetail();
				loadRelated();
			} else {
				loadDetail();
				renderInfo(mInfoEntity, false);
				loadRelated();
			}
			// Online, the article container is shown in both cases and the offline placeholder is
			// hidden.
			loadingContainerForPerson.setVisibility(View.GONE);
			contentContainerForPerson.setVisibility(View.VISIBLE);
		}
		// 点击重新加载
		loadingContainerForPerson
				.setOnClickListener(new OfflineLoadClickListener(this));
	}

	@Override
	public boolean onDown(MotionEvent arg0) {

		return false;
	}

	/**
	 * Acts only on mostly horizontal flings, with |dx| > 50 and |dy| < 50 px. The first condition
	 * reduces to dx > 0 && dy <= 10. Examples: dx=80, dy=-30 finishes; dx=80, dy=20 is ignored;
	 * dx=-80, dy=30 opens InfoComment with info_id and info_type. Returning false leaves the event
	 * unconsumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2,
			float arg3) {
		if (e1 != null && e2 != null) {
			float dx = e2.getX() - e1.getX();
			float dy = e2.getY() - e1.getY();
			if (Math.abs(dx) > 50 && Math.abs(dy) < 50) {
				if ((dx > 0 && (dy >= 0 && dy <= 10) || dx > 0 && dy <= 0)) {
					finish();
					Logger.i(dx + "1111111" + dy);
				} else if (dx < 0) {
					Logger.i(dx + "2222222222" + dy);
					Intent commentActivity = new Intent(mContext,
							InfoComment.class);
					commentActivity.putExtra("info_id", infoId);
					commentActivity.putExtra("info_type", infoType);

					startActivity(commentActivity);
				}
			}
		}
		return false;

	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {

		return false;
	}

	/**
	 * Returns the detector's result. onDown, onScroll, onSingleTapUp and onFling all return false
	 * here, so the ScrollView and WebView keep their own scrolling and taps.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return gesturedetector.onTouchEvent(arg1);
	}

	/**
	 * Every branch needs a network connection; offline, any click here only shows a toast. Like
	 * and favorite also need a non-empty uid, otherwise UserLogin is opened with this class name
	 * as activity_name.
	 */
	@Override
	public void onClick(View v) {
		String mode = PrefUtil.getString(mContext, "pref_night_mode", "0");
		if (!NetworkUtil2
				.isConnected(mContext)) {
			showToast("网络异常");
		} else {
			if (v.getId() == R.id.bt_like) {// 点赞按钮
				if (StringUtil2.isNotEmpty(
						getUid(), true)) {
					// 添加赞
					if (likeCountInfo.getTag() == null // 是否添加过赞
							|| likeCountInfo.getTag() == "0") {
						// Only screens opened with is_center record the toggle here: false on
						// like, true on unlike.
						if (isCenter) {
							PrefUtil.putValue(mContext,
									"cancel_praise", false);
						}
						addLike();
						likeCountInfo.setTag("1");
						++likeCount;
						ImageButton like = (ImageButton) findViewById(R.id.bt_like);
						if ("1".equals(mode)) {
							like.setImageResource(R.drawable.new_infocomment_praise_hot_night);
						} else {
							like.setImageResource(R.drawable.new_infocomment_praise_hot_selector);
						}

					} else {// 取消赞
						if (isCenter) {
							PrefUtil.putValue(mContext,
									"cancel_praise", true);
						}
						removeLike();
						likeCountInfo.setTag("0");
						--likeCount;
						ImageButton like = (ImageButton) findViewById(R.id.bt_like);
						if ("1".equals(mode)) {
							like.setImageResource(R.drawable.new_infocomment_praise_night_selector);
						} else {
							like.setImageResource(R.drawable.new_infocomment_praise_selector);
						}
					}
					likeCountInfo.setText(AppUtils
							.formatCount(String.valueOf(likeCount)));
					// 采集点击赞图标
					EventHook.getInstance(mContext).sendEventMsg("资讯详情赞",
							"", infoEntity.getTitle());
					MobclickAgent.onEvent(mContext, "资讯详情赞",
							infoEntity.getTitle());
					// 点赞添加动画效果
					final Animation addLike = AnimationHelper
							.getAnimation(AnimationType.VIEW_IN_ANIMATION);
					likeCountInfo.startAnimation(addLike);
					addLike.setAnimationListener(new ShowLoadingViewListener(
							this));
				} else {
					Intent userLoginIntent = new Intent();
					userLoginIntent.setClassName(mContext,
							"com.zalnelix.phone.android.healthnews.user.activity.UserLogin");
					userLoginIntent.putExtra("activity_name", getClass()
							.getName());
					startActivity(userLoginIntent);
				}
			} else if (v.getId() == R.id.bt_fav) {// 收藏按钮
				if (StringUtil2.isNotEmpty(
						getUid(), true)) {
					final ImageButton addFavorite = (ImageButton) findViewById(R.id.bt_fav);
					// The favorite state lives in the tag of the bt_fav button, and the test is
					// the inverse of the like branch: a non-null tag other than "0" means
					// favorited, so it is removed.
					if (addFavorite.getTag() != null // 是否已收藏
							&& addFavorite.getTag() != "0") {// 取消收藏
						if (isCenter) {
							PrefUtil.putValue(mContext,
									"cancel_collect", true);
						}
						if ("1".equals(mode)) {
							addFavorite
									.setImageResource(R.drawable.new_network_mine_right_fav_night_selector);
						} else {
							addFavorite
									.setImageResource(R.drawable.new_network_mine_right_fav_selector);
						}
						addFavorite.setTag("0");
						// On removal, the count and tag change before removeFavor starts. The add
						// path calls addFavor last. In both cases the display updates without
						// waiting for a reply.
						--favorCount;
						removeFavor();
					} else {// 添加收藏
						if (isCenter) {
							PrefUtil.putValue(mContext,
									"cancel_collect", false);
						}
						++favorCount;
						if ("1".equals(mode)) {
							addFavorite
									.setImageResource(R.drawable.new_network_mine_right_fav_check_night);
						} else {
							addFavorite
									.setImageResource(R.drawable.new_network_mine_right_fav_check_selector);
						}
						addFavorite.setTag("1");
						addFavor();
					}
					// Shows the adjusted local count through AppUtils.formatCount. For example,
					// favorCount 4 becomes 5 after adding.
					favoriteCount.setText(AppUtils.formatCount(String
							.valueOf(favorCount)));
					// 采集点击收藏按钮
					EventHook.getInstance(mContext).sendEventMsg("资讯详情收藏",
							"", infoEntity.getTitle());
					MobclickAgent.onEvent(mContext, "资讯详情收藏",
							infoEntity.getTitle());
					// 收藏添加动画效果
					final Animation addFavor = AnimationHelper
							.getAnimation(AnimationType.VIEW_IN_ANIMATION);
					favoriteCount.startAnimation(addFavor);
					addFavor.setAnimationListener(new ShowContentViewListener(
							this));
				} else {
					Intent userLoginIntent = new Intent();
					userLoginIntent.setClassName(mContext,
							"com.zalnelix.phone.android.healthnews.user.activity.UserLogin");
					userLoginIntent.putExtra("activity_name", getClass()
							.getName());
					startActivity(userLoginIntent);
				}
			} else if (v.getId() == R.id.bt_comment) {// 评论按钮
				// Opens InfoComment with the same extras as a left fling.
				Intent intent = new Intent(mContext, InfoComment.class);
				intent.putExtra("info_id", infoId);
				intent.putExtra("info_type", infoType);
				startActivity(intent);

			} else if (v.getId() == R.id.share_bt) {// 分享按钮
				showShareMenu(v);
			} else if (v.getId() == R.id.source_layout) {// 查看原网页
				// source is "" until the entity has supplied it, and WebActivity receives whatever
				// it holds.
				Intent webIntent = new Intent(mContext,
						WebActivity.class);
				// 传入参数为原网页链接
				webIntent.putExtra("url", source);
				startActivity(webIntent);
			} else if (v.getId() == R.id.speech_button) {// 语音播报：分段朗读正文
				// Stopping cancels the player and clears the parts. The player exists here because
				// speakText created it when this text was set.
				if ("停止播报".equals(actionButton.getText().toString())) {
					mSpPlayer.cancel();
					textParts.clear();
					actionButton.setText("开始播报");
				} else {
					// Starting strips the tags and whitespace from the content, cuts it into
					// 500-char parts and speaks part 0. Content with no text produces no parts, so
					// the button text stays as it was and nothing plays.
					textParts.clear();
					pageIndex = 0;
					splitText(stripHtml(infoEntity.getContent()), 500);
					if (!textParts.isEmpty()) {
						actionButton.setText("停止播报");
						speakText((String) textParts.get(0));
					}
				}
			}
		}
	}

	// 将字符串按长度分割，放入textParts集合
	private void splitText(String completeText, int length) {
		// Appends ceil(len/length) parts to textParts without clearing it, so callers clear it
		// first. Example: 1234 chars with length 500 gives count (1234+499)/500 = 3 and the parts
		// [0,500), [500,1000) and [1000,1234). An empty string gives count 0 and adds nothing.
		// length must be positive.
		int wordsLength = completeText.length();
		int count = (wordsLength + length - 1) / length;
		for (int i = 0; i < count; i++) {
			if (i == count - 1) {
				textParts.add(completeText
						.substring(i * length, wordsLength)
						);
			} else {
				textParts.add(completeText.substring(i * length, (i + 1)
						* length));
			}
		}
	}

	/**
	 * 首次进入详情时显示的提示层
	 */

	private void showGuide() {
		// Covers the screen below the status bar with the voice-setting hint. Clicking it runs
		// DismissPopupListener. Because the popup is not focusable, the back key still reaches
		// onKeyDown, which dismisses it.
		LayoutInflater mInflater = LayoutInflater.from(this.getBaseContext());
		View inflate = mInflater.inflate(R.layout.info_detail_voice_setting,
				null);
		inflate.setOnClickListener(new DismissPopupListener(this));
		hintPop = new PopupWindow(inflate, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		hintPop.setFocusable(false);
		hintPop.setOutsideTouchable(true);
		// PopupWindow needs a background drawable in order to react to touches outside it.
		hintPop.setBackgroundDrawable(new BitmapDrawable());
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top is taken as the status-bar height. Example: screenHeight 1920 and top 75 give
		// an 1845 px popup, shifted 75 px down from the centered position.
		int statusBarHeight = frame.top;
		int realHeigth = NewsApp.screenHeight - statusBarHeight;
		hintPop.setHeight(realHeigth);
		hintPop.setWidth(NewsApp.screenWidth);
		hintPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
				statusBarHeight);
	}

	private void showShareMenu(View v) {
		// 分享文字：标题; 正文; 短链接
		shareText = "【" + infoEntity.getTitle() + "】"
				+ infoEntity.getIntro().trim() + "  (分享自@健康时讯微直播)";
		shareLinkText = "分享健康时讯：" + "【" + infoEntity.getTitle() + "】" + "  链接： "
				+ infoEntity.getShareURL() + " ";
		shareUrl = infoEntity.getShareURL();
		shareTitle = infoEntity.getTitle();
		// 分享图片地址
		iconDirPath = new File(Environment.getExternalStorageDirectory(),
				"/healthnews/icon/").getAbsolutePath();
		// 分享平台初始化操作
		ShareSDK.initSDK(this);

		// After the first call the popup is reused as built. Both paths dim the activity window to
		// alpha 0.5 before showing it.
		if (pop != null) {
			// 背景半阴影
			WindowManager.LayoutParams layoutParam = getWindow()
					.getAttributes();
			layoutParam.alpha = 0.5f;
			getWindow().setAttributes(layoutParam);
			pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			// 获取弹出菜单实例
			pop = new PopupWindow(mContext);
			pop.setAnimationStyle(R.style.AnimationPreview);
			LayoutInflater layoutShare = LayoutInflater.from(mContext);
			View contentView = layoutShare.inflate(R.layout.info_detail_share,
					null);
			// 分享-新浪微博
			contentView.findViewById(R.id.sina_wb).setOnClickListener(
					new ShareSinaListener(this));
			// 分享-微信
			contentView.findViewById(R.id.wx).setOnClickListener(
					new ShareWechatListener(this));
			// 分享-微信朋友圈
			contentView.findViewById(R.id.wxfrends).setOnClickListener(
					new ShareMomentsListener(this));
			// 分享-短信
			contentView.findViewById(R.id.sms).setOnClickListener(
					new ShareSmsListener(this));
			// 分享-邮件
			contentView.findViewById(R.id.email).setOnClickListener(
					new ShareEmailListener(this));
			// 分享-qzone面板
			contentView.findViewById(R.id.qzone).setOnClickListener(
					new QzoneShareClickListener(this));
			// 分享-qq面板
			contentView.findViewById(R.id.qq).setOnClickListener(
					new QqShareClickListener(this));
			// 分享-腾讯微博面板
			contentView.findViewById(R.id.tencentWb).setOnClickListener(
					new TencentWeiboShareClickListener(this));
			// 背景半阴影
			WindowManager.LayoutParams layoutParam = getWindow()
					.getAttributes();
			layoutParam.alpha = 0.5f;
			getWindow().setAttributes(layoutParam);
			// The popup is 95% of the display width (1080 px gives 1026) and wraps its content
			// height. It is focusable so it receives touches and the back key.
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			pop = new PopupWindow(contentView, (int) (screenWidth * 0.95),
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			pop.setAnimationStyle(R.style.AnimationPreview);
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			pop.setTouchInterceptor(new InfoDetailTouchListener(this));
			pop.setBackgroundDrawable(new BitmapDrawable());

			// 显示窗口
			pop.showAtLocation(v, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置

			// The dismiss listener is set only when the popup is first built, and stays attached
			// when the popup is reused.
			pop.setOnDismissListener(new WindowAlphaResetListener(this));

		}
	}

	private void loadRelated() {
		relatedLoadTask = new ExtraInfoLoadTask(this);
		relatedLoadTask.execute();
	}

	/**
	 * A previous task that is still RUNNING is cancelled with interruption before the field is
	 * replaced. loadDetail follows the same pattern with InfoEntityReloadTask.
	 */
	final void loadInfo() {
		if ((infoLoadTask != null)
				&& (infoLoadTask.getStatus() == AsyncTask.Status.RUNNING)) {
			infoLoadTask.cancel(true);
		}
		infoLoadTask = new InfoEntityLoadTask(this);
		infoLoadTask.execute();
	}

	private void loadDetail() {
		if ((detailLoadTask != null)
				&& (detailLoadTask.getStatus() == AsyncTask.Status.RUNNING)) {
			detailLoadTask.cancel(true);
		}
		detailLoadTask = new InfoEntityReloadTask(this);
		detailLoadTask.execute();
	}

	/**
	 * Cancels the two entity-loading tasks if they are running and destroys the speech player,
	 * then calls super.
	 */
	@Override
	protected void onDestroy() {
		if ((infoLoadTask != null)
				&& (infoLoadTask.getStatus() == AsyncTask.Status.RUNNING)) {
			infoLoadTask.cancel(true);
		}
		if ((detailLoadTask != null)
				&& (detailLoadTask.getStatus() == AsyncTask.Status.RUNNING)) {
			detailLoadTask.cancel(true);
		}
		if (mSpPlayer != null) {
			mSpPlayer.destory();
		}
		super.onDestroy();
	}

	// 获取数据完成，之后刷新界面
	public void onInfoLoaded(InfoEntity result) {
		// Fills the title, counts, like/favorite state, source, tags and related links from a
		// loaded entity; a null entity only shows a toast. The counts go through Integer.parseInt,
		// so a non-numeric count string throws NumberFormatException.
		String mode = PrefUtil.getString(mContext, "pref_night_mode", "0");
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}

		if (null != result) {
			infoEntity = result;

			TextView titleView = (TextView) findViewById(R.id.title_id);
			titleView.setText(result.getTitle());

			likeCount = Integer.parseInt(result.getLikeCount());
			likeCountInfo.setText(AppUtils.formatCount(result
					.getLikeCount()));
			// 采集资讯被赞数量
			EventHook.getInstance(mContext).sendEventMsg("资讯详情喜欢", "",
					result.getTitle());
			MobclickAgent.onEvent(mContext, "资讯详情喜欢", result.getTitle());
			likeCountInfo.setVisibility(View.VISIBLE);
			commentCount.setText(AppUtils.formatCount(result
					.getCommentCount()));
			// 采集资讯评论数量
			EventHook.getInstance(mContext).sendEventMsg("资讯评论", "",
					result.getTitle());
			MobclickAgent.onEvent(mContext, "资讯评论", result.getTitle());
			commentCount.setVisibility(View.VISIBLE);

			favorCount = Integer.parseInt(result.getFavorCount());
			favoriteCount.setText(AppUtils.formatCount(result
					.getFavorCount()));
			favoriteCount.setVisibility(View.VISIBLE);

			ImageButton addFavoriteButton = (ImageButton) findViewById(R.id.bt_fav);
			// 显示用户是否收藏过该资讯
			if (result.isFavor()) {
				if ("1".equals(mode)) {
					addFavoriteButton
							.setImageResource(R.drawable.new_network_mine_right_fav_check_night);
				} else {
					addFavoriteButton
							.setImageResource(R.drawable.new_network_mine_right_fav_check_selector);
				}
				addFavoriteButton.setTag("1");
			}

			if (result.isLike()) {
				ImageButton likeButton = (ImageButton) findViewById(R.id.bt_like);

				if ("1".equals(mode)) {
					likeButton
							.setImageResource(R.drawable.new_infocomment_praise_hot_night);
				} else {
					likeButton
							.setImageResource(R.drawable.new_infocomment_praise_hot_selector);
				}
				likeCountInfo.setTag("1");
			}

			source = result.getSource();

			// 标签
			List tags = result.getTags();
			// getTags() must return a non-null list. A non-empty list shows tag_layout and lays
			// the tags out in rows, starting from index 0.
			if (tags.size() > 0) {
				LinearLayout tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
				tagLayout.setVisibility(View.VISIBLE);
				LinearLayout relatedLayout = (LinearLayout) findViewById(R.id.related_many_tag);
				addTagViews(0, tags, relatedLayout);
			}

			// 底部推荐资讯
			LinearLayout relatedEntitiesLayout = (LinearLayout) findViewById(R.id.related_many);
			List relatedEntity = result.getRelativeEntities();
			// Each related entity becomes a single-line TextView, ellipsized at the end, followed
			// by a 1 px separator. The heading appears only when the list is non-empty.
			if (relatedEntity != null) {
				if (relatedEntity.size() > 0) {
					TextView bottomRecommendationTitle = (TextView) findViewById(R.id.bottom_recommendation_title);
					bottomRecommendationTitle.setVisibility(View.VISIBLE);
				}

				for (int i = 0; i < relatedEntity.size(); i++) {
					final RelativeInfoEntity njre = (RelativeInfoEntity) relatedEntity
							.get(i);

					TextView relatedEntityView = new TextView(mContext);
					int top = getResources().getDimensionPixelSize(
							R.dimen.reco_interval);
					int bottom = getResources().getDimensionPixelSize(
							R.dimen.reco_interval);
					int left = getResources().getDimensionPixelSize(
							R.dimen.reco_pad_left);
					relatedEntityView.setPadding(left, top, 15, bottom);
					relatedEntityView.setTextSize(16);
					relatedEntityView.setText(njre.getName());
					relatedEntityView.setTextColor(Color.parseColor("#2d4557"));
					relatedEntityView.setSingleLine(true);
					relatedEntityView.setEllipsize(TextUtils.TruncateAt.END);
					relatedEntityView
							.setOnClickListener(new RelativeInfoClickListener(
									this, njre));
					// 采集正文文字超链点击数
					EventHook.getInstance(mContext).sendEventMsg("资讯的文字链点击数", "",
							njre.getName());
					MobclickAgent.onEvent(mContext, "资讯的文字链点击数",
							njre.getName());

					relatedEntitiesLayout.addView(relatedEntityView);

					// 加分隔线
					View lineView = new View(mContext);
					lineView.setBackgroundColor(Color.parseColor("#d8d8d8"));
					lineView.setLayoutParams(new ViewGroup.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1));
					relatedEntitiesLayout.addView(lineView);

				}
			}

		} else
			MessageToast.makeText(this,
					"未请求到数据", Toast.LENGTH_SHORT).show();
	}

	// 按屏幕宽度逐行排列标签，放不下时换到下一行
	private void addTagViews(int i, List tags, LinearLayout relatedLayout) {
		// Builds one horizontal row starting at tag i, then recurses for the rest. count adds each
		// tag's measured width (text plus four spaces), truncated to int by +=. A tag is always
		// placed when it is the row's first (j == i), so each call advances. A later tag that
		// makes count + 70 exceed the display width minus related_many_padding ends the row.
		// Example: with a limit of 1040 and widths 300, 400, 350, the sums 370 and 770 fit, but
		// 1050+70 = 1120 does not, so tag 3 starts row two.
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		int count = 0;
		int index = tags.size();
		for (int j = i; j < tags.size(); j++) {

			TextView textView = new TextView(mContext);
			textView.setTextSize(16);
			textView.setLineSpacing(0, 1.3f);
			textView.setTextColor(Color.parseColor("#3174a2"));
			textView.setText(String.valueOf((String) tags.get(j))
					+ "    ");
			count += textView.getPaint().measureText(
					String.valueOf((String) tags.get(j))
							+ "    ");
			final TextView innerView = textView;
			textView.setOnClickListener(new TagClickListener(this, innerView));

			if (count + 70 > getWindowManager().getDefaultDisplay()
					.getWidth()
					- getResources()
					.getDimensionPixelSize(R.dimen.related_many_padding) && j > i) {
				// The TextView made for this tag is discarded; the next call creates it again as
				// the first view of its row.
				index = j;
				break;
			}
			ll.addView(textView);
		}

		relatedLayout.addView(ll, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

		if (index < tags.size()) {
			addTagViews(index, tags, relatedLayout);
		}
	}

	/**
	 * Uses only the first map in result["channel_info_img"], reading its img, url, title and
	 * content. The ad block becomes visible only when that map is non-empty, but the click
	 * listener is attached in every case.
	 */
	public void onAdLoaded(HashMap result) {
		if (result != null && result.size() > 0) {
			ArrayList advList = (ArrayList) result.get("channel_info_img");
			if (advList != null && advList.size() > 0) {
				HashMap advHashMap = (HashMap) advList.get(0);
				if (advHashMap != null && advHashMap.size() > 0) {
					advHashMap.get("");
					String advImgUrl = (String) advHashMap.get("img");
					Logger.i("详情广告advImgUrl：" + advImgUrl);
					adUrl = (String) advHashMap.get("url");
					title2 = (String) advHashMap.get("title");
					String adContent = (String) advHashMap.get("content");
					adKey.setText(title2);
					adValue.setText(adContent);
					// 初始化图片下载对象
					new ImageLoadTask(this, advImgUrl, adIv,
							getResources().getDimensionPixelSize(
									R.dimen.channel_ad_image_height),
							getResources().getDimensionPixelSize(
									R.dimen.channel_ad_image_width)).execute();
					hasPicAd.setVisibility(View.VISIBLE);
				}
			}
		}
		hasPicAd.setOnClickListener(new AdClickListener(this));
	}



	/**
	 * 显示资讯正文；infoEntityCacheFlag为true时同时刷新计数和收藏、点赞状态
	 */
	public void renderInfo(InfoEntity infoEntity, boolean infoEntityCacheFlag) {
		//接收：夜间、白天的切换的模式:"1"or"0"
		String mode = PrefUtil.getString(mContext, "pref_night_mode", "0");
		// Shows the article body, plus the counts, source and toolbar state when
		// infoEntityCacheFlag is true; a null entity only shows a toast.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}

		if (null != infoEntity) {
			this.infoEntity = infoEntity;
			
			// Saves the entity only when its id is not already cached, so an existing cached copy
			// is never overwritten here.
			if (!CacheHelper.hasEntity(mContext, infoEntity.getId())) {
				CacheHelper.saveEntity(
						mContext, infoEntity.getId(), infoEntity);
			}
			//标题的赋值
			TextView titleView = (TextView) findViewById(R.id.title_id);
			titleView.setText(infoEntity.getTitle());
			// 正文的图片Url地址集合
			contentImages = extractImageUrls(infoEntity.getContent());
			//webView 内容
			String siteMap = "<html><head></head><body style='margin:0;'>"
					+ infoEntity.getContent() + "</body></html>";
			Logger.i("webContent====="+siteMap);
			mBodyHtmlParser = new BodyHtmlParser(
					mWebView,
					siteMap, this);
			mBodyHtmlParser.execute((Void) null);
			mWebView.setVisibility(View.VISIBLE);
			mWebView.setWebViewClient(createWebClient());
			// 2S后刷新一次
			Timer timer = new Timer();
			timer.schedule(new AutoRefreshTask(this), 2000);

			// The flag defaults to true and is cleared before showGuide, so even if the overlay
			// fails the next article will not show it again.
			if (PrefUtil
					.getBoolean(mContext, firstDetailFlagKey, true)) {
				PrefUtil.putValue(mContext, firstDetailFlagKey, false);
				// 首次进入时显示提示层
				showGuide();
			}
			//获取无格式的content
			plainText = contentImages.isEmpty() ? "" : (String) contentImages.get(0);

			if (infoEntityCacheFlag) {
				// Parsed with Integer.parseInt, as in onInfoLoaded, so the cached count strings
				// must be numeric.
				likeCount = Integer.parseInt(infoEntity.getLikeCount());
				likeCountInfo.setText(AppUtils
						.formatCount(infoEntity.getLikeCount()));
				likeCountInfo.setVisibility(View.VISIBLE);

				commentCount.setText(AppUtils
						.formatCount(infoEntity.getCommentCount()));
				commentCount.setVisibility(View.VISIBLE);

				favorCount = Integer.parseInt(infoEntity.getFavorCount());
				favoriteCount.setText(AppUtils
						.formatCount(infoEntity.getFavorCount()));
				favoriteCount.setVisibility(View.VISIBLE);

				if (infoEntity.isFavor()) {
					ImageButton addFavoriteButton = (ImageButton) findViewById(R.id.bt_fav);
					if ("1".equals(mode)) {
						addFavoriteButton
								.setImageResource(R.drawable.new_network_mine_right_fav_check_night);
					} else {
						addFavoriteButton
								.setImageResource(R.drawable.new_network_mine_right_fav_check_selector);
					}
					addFavoriteButton.setTag("1");
				}

				if (infoEntity.isLike()) {
					ImageButton likeButton = (ImageButton) findViewById(R.id.bt_like);
					if ("1".equals(mode)) {
						likeButton
								.setImageResource(R.drawable.new_infocomment_praise_hot_night);
					} else {
						likeButton
								.setImageResource(R.drawable.new_infocomment_praise_hot_selector);
					}
					likeCountInfo.setTag("1");
				}

				source = infoEntity.getSource();
			}

		} else {
			MessageToast.makeText(this,
					"未请求到数据", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Collects the src values of img tags. The outer pattern finds tag text case-insensitively.
	 * The inner one captures what follows src=, skipping an optional double quote, up to the next
	 * quote, > or whitespace. Example: <img src="a.jpg" width=10> gives a.jpg, and <IMG src=b.png>
	 * gives b.png. Content with no img tags gives an empty list.
	 */
	public List extractImageUrls(String contentResponse) {
		String imgHtml = "";
		List imageUrls = new ArrayList();
		Pattern pattern = Pattern.compile("<img.*src=(.*?)[^>]*?>",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(contentResponse);
		while (matcher.find()) {
			imgHtml = imgHtml + "," + matcher.group();
			Pattern p = Pattern.compile("src=\"?(.*?)(\"|>|\\s+)");
			Matcher m = p.matcher(imgHtml);
			while (m.find()) {
				imageUrls.add(m.group(1));
			}
		}
		return imageUrls;
	}

	private WebViewClient createWebClient() {
		return new InfoWebViewClient(this);
	}

	
	/**
	 * Rewrites every "font-size:...;" declaration (the lazy match stops at the first ;) to one
	 * size chosen by fontSizeIndex: 0 is 21px, 1 is 19px, 2 is 16px, 3 is 13px. With index 2,
	 * "font-size:12pt;" becomes "font-size:16px;". It also replaces background:white. Content
	 * rejected by StringUtil2.isNotEmpty returns "", and an index outside 0–3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String applyFontSize(String content) {
		if (!StringUtil2.isNotEmpty(content, true))
			return "";
		// 1.重置字号
		Pattern pat = Pattern.compile("font-size:.*?;");
		Matcher m = pat.matcher(content);
		int i = fontSizeIndex;
		String[] sz = { "21px", "19px", "16px", "13px" };
		content = m.replaceAll("font-size:" + sz[i] + ";");
		// 2.替换白色背景色为淡灰色
		content = content.replaceAll("background:white", "background:#fff8f8f8");
		return content;
	}

	/**
	 * The same cancel-and-replace pattern as loadInfo. addLike uses ContentLoadTask, addFavor uses
	 * CommentLoadTask, removeFavor uses RelatedInfoLoadTask and removeLike uses TopicInfoLoadTask,
	 * each in its own field.
	 */
	private void addLike() {
		if ((mLikeTask != null) && (mLikeTask.getStatus() == AsyncTask.Status.RUNNING)) {
			mLikeTask.cancel(true);
		}
		mLikeTask = new ContentLoadTask(this);
		mLikeTask.execute();
	}

	private void addFavor() {
		if ((mCollectTask != null)
				&& (mCollectTask.getStatus() == AsyncTask.Status.RUNNING)) {
			mCollectTask.cancel(true);
		}
		mCollectTask = new CommentLoadTask(this);
		mCollectTask.execute();
	}

	private void removeFavor() {
		if ((mUncollectTask != null)
				&& (mUncollectTask.getStatus() == AsyncTask.Status.RUNNING)) {
			mUncollectTask.cancel(true);
		}
		mUncollectTask = new RelatedInfoLoadTask(this);
		mUncollectTask.execute();
	}

	private void removeLike() {
		if ((mUnlikeTask != null)
				&& (mUnlikeTask.getStatus() == AsyncTask.Status.RUNNING)) {
			mUnlikeTask.cancel(true);
		}
		mUnlikeTask = new TopicInfoLoadTask(this);
		mUnlikeTask.execute();
	}

	/**
	 * 朗读文字
	 */
	final void speakText(String text) {
		// Blank text is ignored. The player is created once and kept in mSpPlayer, which onPause
		// and onStop cancel and onDestroy destroys. Voice, speed and volume are set again before
		// each part, and SpeechPlayerListener receives this activity.
		if (StringUtil2.isNotEmpty(text, true)) {
			if (mSpPlayer == null) {
				// 应用id
				String param = "appid=YOUR_APP_ID";
				mSpPlayer = SynthesizerPlayer.createSynthesizerPlayer(this,
						param);
			}

			// 设置音色
			mSpPlayer.setVoiceName("xiaoyan");
			// 设置合成语速
			mSpPlayer.setSpeed(50);
			// 设置音量
			mSpPlayer.setVolume(50);

			mSpPlayer.playText(text, null, new SpeechPlayerListener(this));
		}
	}

	/**
	 * Removes script and style blocks with their contents, then any remaining tags, then every
	 * whitespace character, so the words run together: "<p>Hi <b>there</b></p>" becomes "Hithere".
	 * Null or blank input returns "" early.
	 */
	private String stripHtml(String htmlStr) {
		String textStr = "";
		if (htmlStr == null || "".equals(htmlStr.trim())) {
			return textStr;
		}
		Pattern p_script;
		Matcher m_script;
		Pattern p_style;
		Matcher m_style;
		Pattern p_html;
		Matcher m_html;
		Pattern p_space;
		Matcher m_space;
		String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>";
		String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
		// 定义HTML标签的正则表达式
		String regEx_html = "<[^>]+>";
		// 定义空格回车换行符
		String regEx_space = "\\s*|\t|\r|\n";

		p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
		m_script = p_script.matcher(htmlStr);
		// 过滤script标签
		htmlStr = m_script.replaceAll("");

		p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
		m_style = p_style.matcher(htmlStr);
		// 过滤style标签
		htmlStr = m_style.replaceAll("");

		p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		m_html = p_html.matcher(htmlStr);
		// 过滤html标签
		htmlStr = m_html.replaceAll("");

		p_space = Pattern.compile(regEx_space);
		m_space = p_space.matcher(htmlStr);
		// 过滤空格回车标签
		htmlStr = m_space.replaceAll("");
		textStr = htmlStr.trim();

		return textStr;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the guide overlay if it is showing. Otherwise the cached channel list
		// is read and, if present, written back unchanged, RESULT_OK is set and the activity
		// finishes. super.onKeyDown is still called for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hintPop != null && hintPop.isShowing()) {
				hintPop.dismiss();
			} else {
				allChannelList = (ArrayList) CacheHelper.readObject(mContext, "user_channel.bin");
				if (allChannelList == null) {
					finish();
				}
				if (allChannelList != null) {
					CacheHelper.writeObject(mContext, "user_channel.bin",
							allChannelList);
				}
				setResult(RESULT_OK);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	final void handleNewsUrl(String myScheme) {
		// 先去掉news:// 取出后面的字段
		myScheme = myScheme.replace("news://", "");

		String[] split1 = myScheme.split("\\?");
		// 取第一位type=* 进行判断
		if (split1.length > 1) {
			String[] split2 = split1[0].split("=");
			String typeValue = "";
			if (split2.length > 1) {
				typeValue = split2[1];
			}
			Logger.i("typeValue:" + typeValue);
			if (StringUtil2.isNotEmpty(typeValue, true)) {
				try {
					if ("app".equals(typeValue)) {
						// app协议
						myScheme = myScheme.replace("type=app?", "");
						openAppScheme(myScheme);
					} else if ("web".equals(typeValue)) {
						// web协议
						myScheme = myScheme.replace("type=web?", "");
						openWebScheme(myScheme);
					} else if ("url".equals(typeValue)) {
						// url协议
						myScheme = myScheme.replace("type=url?", "");
						openUrlScheme(myScheme);
					}
				} catch (SchemeParseException e) {
					// 协议格式不正确时忽略
				}
			}
		}
	}

	/**
	 * Uses the text between the first and second = as the URI of an ACTION_VIEW intent, so "u=X"
	 * opens X. Input with no = throws SchemeParseException.
	 */
	private void openUrlScheme(String myScheme) throws SchemeParseException {
		String[] split = myScheme.split("=");
		if (split.length > 1) {
			String url = split[1];
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} else {
			throw new SchemeParseException();
		}
	}

	/**
	 * Expects KEY=className?KEY={json}. The value after = in the first ?-part names the activity
	 * class. The value after = in the second part is a JSON object whose keys become string extras
	 * through optString. Example: c=X?p={"id":7} starts class X with extra id "7". A missing
	 * piece, invalid JSON or ActivityNotFoundException becomes a SchemeParseException.
	 */
	private void openAppScheme(String myScheme) throws SchemeParseException {
		String[] split3 = myScheme.split("\\?");
		if (split3.length > 1) {
			String[] split4 = split3[0].split("=");

			// 第一段为要打开的类名
			if (split4.length > 1) {
				String className = split4[1];

				if (StringUtil2.isNotEmpty(className, true)) {
					String[] split5 = split3[1].split("=");
					String paramJsonValue = "";

					if (split5.length > 1) {
						paramJsonValue = split5[1];

						JSONObject jsonParams = null;
						try {
							jsonParams = new JSONObject(paramJsonValue);
						} catch (JSONException e) {
							throw new SchemeParseException();
						}

						try {
							// 设置Component
							Intent intent = new Intent();
							intent.setClassName(this, className);

							// 获取所有的键值
							Iterator<String> iterator = jsonParams.keys();
							String key;
							String value;
							while (iterator.hasNext()) {
								key = iterator.next();
								value = jsonParams.optString(key, "");
								// 设置跳转的参数
								intent.putExtra(key, value);
							}

							// 开启跳转
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							throw new SchemeParseException();
						}
					} else {
						throw new SchemeParseException();
					}

				} else {
					throw new SchemeParseException();
				}
			} else {
				throw new SchemeParseException();
			}
		} else {
			throw new SchemeParseException();
		}
	}

	/**
	 * Takes the JSON after the first = and passes each key as a string extra to WebActivity.
	 * Example: p={"url":"X"} starts WebActivity with url "X", the same extra key that the
	 * source-row click uses. Blank input, input with no = and invalid JSON all throw
	 * SchemeParseException.
	 */
	private void openWebScheme(String myScheme) throws SchemeParseException {
		if (StringUtil2.isNotEmpty(myScheme, true)) {
			// 获取json参数
			String[] split = myScheme.split("=");
			if (split.length > 1) {
				String paramJsonValue = split[1];

				JSONObject jsonParams = null;
				try {
					jsonParams = new JSONObject(paramJsonValue);
				} catch (JSONException e) {
					throw new SchemeParseException();
				}

				// 设置Component
				Intent intent = new Intent(InfoDetail.this,
						WebActivity.class);

				// 获取所有的键值
				Iterator<String> iterator = jsonParams.keys();
				String key;
				String value;
				while (iterator.hasNext()) {
					key = iterator.next();
					value = jsonParams.optString(key, "");
					// 设置跳转的参数
					intent.putExtra(key, value);
				}

				// 开启跳转
				startActivity(intent);
			} else {
				throw new SchemeParseException();
			}
		} else {
			throw new SchemeParseException();
		}
	}

}
