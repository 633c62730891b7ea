/*
 * Shows a page in a WebView, with the URL taken from the launching intent, and a bottom bar for
 * back, forward, reload, stop, a "more" menu and sharing. The intent extras supply the title, URL
 * and activity type first, and the type decides which menu row is shown. The WebView gets
 * JavaScript, DOM storage, a phone-dialing bridge named yaodian, and its own link, progress and
 * download handlers. Both popups are built on first use and reused afterwards. Sharing waits until
 * activityEntity has been set, which this class never does itself.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.ShareSDK;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.action.PhoneDialer;
import com.zalnelix.phone.android.healthnews.pubblico.entity.ActivityEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

/**
 * 通用页面
 * url -&gt; 加载的url
 * title -&gt; 标题信息（可选）
 * activity -&gt; 活动标识（可选）
 * 
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;

	/**
	 * Loading placeholder; reload hides it so the WebView is visible again.
	 */
	LinearLayout loadingLayout;

	/**
	 * Created with its loading message before the views are set up.
	 */
	ProgressDialog progressDialog;

	/**
	 * Built on the first share tap and reused on every later one.
	 */
	PopupWindow shareWindow;

	/**
	 * Built on the first "more" tap and reused on every later one.
	 */
	PopupWindow morePopupWindow;

	private String title = "";

	String url = "";
	
	/**
	 * A non-empty value switches the bottom bar from the default menu to the activity menu.
	 */
	String activityType = "";

	/** 分享的内容 */
	ActivityEntity activityEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initData();
	}

	/**
	 * The extras must be read before the views are set up, because the title, URL and activity
	 * type they hold drive initViews.
	 */
	private void initData() {
		loadIntentExtras();
		initViews();
	}

	private void loadIntentExtras() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// Whenever StringUtil2 does not report the title extra as non-empty, the app's default
		// heading is used instead.
		if(!StringUtil2.isNotEmpty(title, true)) {
			title = "健康时讯";
		}
		// url and activity are taken exactly as given, with no default.
		url = intent.getStringExtra("url");
		activityType = intent.getStringExtra("activity");
		
		//新建一个显示进度的对话框
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
	}

	private void initViews() {
		// 初始化标题
		setTitle(title);
		initTitleBar();

		// 菜单按钮点击监听
		findViewById(R.id.web_menu_3).setOnClickListener(this);
		findViewById(R.id.web_menu_2).setOnClickListener(this);
		findViewById(R.id.web_menu_1).setOnClickListener(this);
		findViewById(R.id.web_menu_4).setOnClickListener(this);
		findViewById(R.id.web_menu_6).setOnClickListener(this);
		findViewById(R.id.web_menu_5).setOnClickListener(this);

		loadingLayout = ((LinearLayout) findViewById(R.id.page_loading_layout));

		View activityMenu = findViewById(R.id.web_menu_activity) ; 
		View statisticsMenu =  findViewById(R.id.web_menu_statistics);
		View defaultMenu = findViewById(R.id.web_menu_default) ; 
		
		// With no activity type only the default menu shows, and with one only the activity menu
		// shows. The statistics menu is hidden in both cases.
		if(TextUtils.isEmpty(activityType)) { 
			activityMenu.setVisibility(View.GONE);
			statisticsMenu.setVisibility(View.GONE);
			defaultMenu.setVisibility(View.VISIBLE) ;
		} else {
			activityMenu.setVisibility(View.VISIBLE);
			statisticsMenu.setVisibility(View.GONE);
			defaultMenu.setVisibility(View.GONE) ;
		}
		
		webView = (WebView) findViewById(R.id.webview);
		// Colour 0 is fully transparent, so the layout behind shows through until the page paints.
		webView.setBackgroundColor(0);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启DOM storage API 功能    
		webSettings.setDomStorageEnabled(true);
		// 不支持缩放 
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false); 
		webSettings.setLoadsImagesAutomatically(true);
		webView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);		
        // The page starts at 70 percent scale, and zoom is switched off above, so the user cannot
        // change it.
        webView.setInitialScale(70);
        //set scrollbars
        webView.setHorizontalScrollbarOverlay(true);
		
        // These handlers take over link navigation, progress and downloads from the system
        // defaults. The bridge exposes PhoneDialer to page JavaScript as window.yaodian.
        webView.setWebViewClient(new WebLinkClient(WebActivity.this));
		webView.setWebChromeClient(new WebProgressClient(WebActivity.this));
		webView.addJavascriptInterface(new PhoneDialer(this), "yaodian");
		webView.setDownloadListener(new WebDownloadListener(this));
		// Loading starts only after every setting and handler is in place, so the first page
		// already uses them.
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Each bar button arrives here by its id. Back and forward check the history first, so a
		// tap with nowhere to go does nothing.
		switch (v.getId()) {
		case R.id.web_menu_1:// 后退
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.web_menu_2:
			// 前进
			if (webView != null && webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.web_menu_3:
			// 刷新
			if (webView != null) {
				// Reload also hides the loading placeholder and shows the WebView again before
				// reloading.
				webView.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				webView.reload();
			}
			break;
		case R.id.web_menu_4:
			// more menu
			showMorePopup(v);
			break;
		case R.id.web_menu_5:
			// 停止
			if (webView != null) {
				webView.stopLoading();
			}
			break;
		case R.id.web_menu_6://分享
			showSharePopup(v);
			break;
		}

	}

	////////////////////////////////////- share -//////////////////////////////

	private void showMorePopup(final View parentView) {
		// The menu view is inflated on every call but only used the first time, when the popup is
		// built around it.
		View menus = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_menu_more_expand, null);
		// With BOTTOM gravity the y offset lifts the popup by the bar's height, so it sits just
		// above the menu bar, 10 px in from the right edge.
		int windowHeight = findViewById(R.id.menu_layout).getHeight();
		if (morePopupWindow != null) {
			morePopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.RIGHT, 10, windowHeight);
		} else {
			// 显示popup window
			morePopupWindow = new PopupWindow(menus, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			morePopupWindow.setAnimationStyle(R.style.AnimLeft);
			morePopupWindow.setOutsideTouchable(true);
			menus.findViewById(R.id.pop_menu_open_in_browser).setOnClickListener(new OpenInBrowserClickListener(this));
			menus.findViewById(R.id.pop_menu_copy_url).setOnClickListener(new CopyUrlClickListener(this));

			// Being focusable, with outside touches enabled and a background drawable set, lets a
			// tap outside the popup close it.
			morePopupWindow.setFocusable(true);
			morePopupWindow.setOutsideTouchable(true);
			morePopupWindow.setTouchInterceptor(new WebPopupTouchListener(this));
			morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			morePopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.RIGHT, 10, windowHeight);
		}
	}

	private void showSharePopup(final View parentView) {
		// Sharing needs the content held in activityEntity. Until that is set, the user only sees
		// a wait message.
		if(activityEntity == null) {
			showMessage("等待数据加载完毕") ; 
			return ; 
		}
		// ShareSDK is initialised on every share tap before the panel is shown.
		ShareSDK.initSDK(this);
		//实例化PopupWindow
		if(shareWindow != null){
		    //控制窗口背景为半透明
		    WindowManager.LayoutParams lp = getWindow().getAttributes();
		    lp.alpha = 0.5f;
		    getWindow().setAttributes(lp);
			shareWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		} else {			
			shareWindow = new PopupWindow(context);
			//设置动画效果
			shareWindow.setAnimationStyle(R.style.AnimLeft); 
			//设置显示的View
			View view = LayoutInflater.from(context).inflate(R.layout.layout_share_ui, null);
			//新浪微博分享
			view.findViewById(R.id.btnShareSina).setOnClickListener(new SinaWeiboShareClickListener(this));
			//微信分享
			view.findViewById(R.id.btnWeixin).setOnClickListener(new WechatShareClickListener(this));
			//朋友圈分享
			view.findViewById(R.id.btnFriend).setOnClickListener(new WechatMomentsShareClickListener(this));
			//短信分享
			view.findViewById(R.id.btnSms).setOnClickListener(new ShortMessageShareClickListener(this));
			//邮件分享
			view.findViewById(R.id.btnEmail).setOnClickListener(new EmailShareClickListener(this));
			//QQ空间分享
			view.findViewById(R.id.btnQzone).setOnClickListener(new QZoneShareClickListener(this));
			//QQ分享
			view.findViewById(R.id.btnQq).setOnClickListener(new QQShareClickListener(this));
			//腾讯微博分享
			view.findViewById(R.id.btnTlWeibo).setOnClickListener(new TencentWeiboShareClickListener(this));
			//控制窗口背景为半透明
		    WindowManager.LayoutParams lp = getWindow().getAttributes();
		    lp.alpha = 0.5f;
		    getWindow().setAttributes(lp);
		    
		    // The panel is 95 percent of the display width, cut to an int: on a 1080 px wide
		    // screen, 1080 * 0.95 gives 1026 px.
		    Display dm = getWindowManager().getDefaultDisplay(); 
			int width = dm.getWidth();
			//设置显示View
			shareWindow = new PopupWindow(view,(int)(width * 0.95) , LayoutParams.WRAP_CONTENT);
			//设置动画效果
			shareWindow.setAnimationStyle(R.style.AnimLeft); 
			//点击其他地方消失
			shareWindow.setFocusable(true);
			shareWindow.setOutsideTouchable(true);
			
			// Focus, outside touches and a background drawable together let a tap outside the
			// panel close it.
			shareWindow.setTouchInterceptor(new WebViewTouchListener(this));
			shareWindow.setBackgroundDrawable(new BitmapDrawable());
			shareWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
			//添加pop窗口关闭事件
			shareWindow.setOnDismissListener(new PopupDismissListener2(this));
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 将文本复制到粘贴板
	 * 
	 * @param text
	 */
	public void copyToClipboard(String text, Context context) {
		// The text is trimmed before it is stored, so leading and trailing spaces, for example
		// around a URL, are dropped.
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(text.trim());
	}

	/**
	 * 读取粘贴板内容
	 * 
	 * @param context
	 */
	public String readClipboard(Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads through the older text-only ClipboardManager, so only the plain-text form of the
		// clip is returned, trimmed at both ends.
		return cmb.getText().toString().trim();
	}
}
