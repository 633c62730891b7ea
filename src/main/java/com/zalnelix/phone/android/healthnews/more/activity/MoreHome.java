/*
 * Settings home screen that opens each settings sub-screen and shows the cache size, the current
 * read mode and the update badge. onCreate wires every row's click to this activity, and onClick
 * either starts a sub-activity or handles the row here (cache-clear dialog, update check, share
 * popup, store page). onResume re-reads the cache size, the read mode and the night-mode colours
 * from preferences on every return, so values changed while away show up. The share popup is built
 * on the first tap and kept in a field for reuse.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.common.CacheDirectory;
import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.healthnews.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.zalnelix.phone.android.update.utils.Logger;

import java.io.File;

/**
 * 设置主页
 */
public class MoreHome extends BaseActivity 
		implements View.OnClickListener {
	/**
	 * Labels for the stored read mode, indexed directly by its value, so the mode saved under
	 * "pref_read_mode" must be 0, 1 or 2.
	 */
	private String[] readModeNames = {"总是加载图片", "仅加载文本", "仅在WiFi下加载图片, 节省流量"};
	/** LOADING提示框*/
	ProgressDialog progressDialog;
	/** 读取模式*/
	private TextView readModeText;
	/** 缓存*/
	TextView cacheSizeText;
	/** 共享*/
	String shareIconPath;
	/** 弹出框*/
	PopupWindow sharePopup;
	/** 缓存路径*/
	String cachePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, because init looks up its views by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_home_page);
		init();
	}
	
	@Override
	protected void onResume() {
		// Refreshing here rather than in onCreate picks up preference and cache changes made on
		// the screens this one opens.
		super.onResume();
		loadCacheInfo();
		applyNightMode();
	}
	
	private void applyNightMode() {
		// Night mode is on only when the stored string is exactly "1"; a missing value gives "0"
		// and the day colours.
		String isNight = PrefUtil.getString(context, "pref_night_mode", "0");
		
		View rlTitleLayout = findViewById(R.id.rlTitleLayout);
		View llDate = findViewById(R.id.llDate);
		TextView upgradeText = (TextView)findViewById(R.id.upgradeText);
		Button exitButton = (Button)findViewById(R.id.exitButton);
		
		TextView systemSettingText = (TextView)findViewById(R.id.systemSettingText);
		View recommedFriendsLayout = findViewById(R.id.recommedFriendsLayout);
		View settingsGroupLayout = findViewById(R.id.settingsGroupLayout);
		View clearCacheLayout = findViewById(R.id.clearCacheLayout);
		View advertisementLayout = findViewById(R.id.advertisementLayout);
		
		TextView clearCacheText = (TextView)findViewById(R.id.clearCacheText);
		TextView showPicMode = (TextView)findViewById(R.id.showPicMode);
		TextView blackListText = (TextView)findViewById(R.id.blackListText);
		TextView recommAppDownText = (TextView)findViewById(R.id.recommAppDownText);
		TextView feedBackText = (TextView)findViewById(R.id.feedBackText);
		TextView laterProclaimText = (TextView)findViewById(R.id.laterProclaimText);
		TextView aboutUsText = (TextView)findViewById(R.id.aboutUsText);
		TextView recommedFriendsText = (TextView)findViewById(R.id.recommedFriendsText);
		TextView goodReviewText = (TextView)findViewById(R.id.goodReviewText);
		
		// Both branches style the same views, so a view added to one branch needs a matching entry
		// in the other or it keeps the last theme's colour.
		if ("1".equals(isNight)) {
			rlTitleLayout.setBackgroundColor(Color.parseColor("#1A1A1A"));
			llDate.setBackgroundColor(Color.parseColor("#1A1A1A"));
			upgradeText.setTextColor(Color.parseColor("#bfc3c6"));
			exitButton.setTextColor(Color.parseColor("#bfc3c6"));
			
			systemSettingText.setTextColor(Color.parseColor("#bfc3c6"));
			// setBackgroundResource can replace a view's padding with the drawable's own, so the 9
			// dp left and right padding is applied again right after the background change.
			recommedFriendsLayout.setBackgroundResource(R.drawable.feedbackedit_night);
			recommedFriendsLayout.setPadding(
					DensityUtil.dip2px(context, 9.0f),0, 
					DensityUtil.dip2px(context, 9.0f), 0); 
			settingsGroupLayout.setBackgroundResource(R.drawable.feedbackedit_night);
			clearCacheLayout.setBackgroundResource(R.drawable.feedbackedit_night);
			clearCacheLayout.setPadding(
					DensityUtil.dip2px(context, 9.0f),0, 
					DensityUtil.dip2px(context, 9.0f), 0); 
			advertisementLayout.setBackgroundResource(R.drawable.feedbackedit_night);
			
			clearCacheText.setTextColor(Color.parseColor("#bfc3c6"));
			showPicMode.setTextColor(Color.parseColor("#bfc3c6"));
			blackListText.setTextColor(Color.parseColor("#bfc3c6"));
			recommAppDownText.setTextColor(Color.parseColor("#bfc3c6"));
			feedBackText.setTextColor(Color.parseColor("#bfc3c6"));
			laterProclaimText.setTextColor(Color.parseColor("#bfc3c6"));
			aboutUsText.setTextColor(Color.parseColor("#bfc3c6"));
			recommedFriendsText.setTextColor(Color.parseColor("#bfc3c6"));
			goodReviewText.setTextColor(Color.parseColor("#bfc3c6"));
		} else {
			rlTitleLayout.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			llDate.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			upgradeText.setTextColor(Color.parseColor("#4f4f4f"));
			exitButton.setTextColor(Color.parseColor("#ffffff"));
			
			systemSettingText.setTextColor(Color.parseColor("#4f4f4f"));
			// Same padding reset as in the night branch, so toggling the theme leaves the row
			// insets unchanged.
			recommedFriendsLayout.setBackgroundResource(R.drawable.feedbackedit);
			recommedFriendsLayout.setPadding(
					DensityUtil.dip2px(context, 9.0f),0, 
					DensityUtil.dip2px(context, 9.0f), 0); 
			settingsGroupLayout.setBackgroundResource(R.drawable.feedbackedit);
			clearCacheLayout.setBackgroundResource(R.drawable.feedbackedit);
			clearCacheLayout.setPadding(
					DensityUtil.dip2px(context, 9.0f),0, 
					DensityUtil.dip2px(context, 9.0f), 0); 
			advertisementLayout.setBackgroundResource(R.drawable.feedbackedit);
			
			showPicMode.setTextColor(Color.parseColor("#4f4f4f"));
			blackListText.setTextColor(Color.parseColor("#4f4f4f"));
			recommAppDownText.setTextColor(Color.parseColor("#4f4f4f"));
			feedBackText.setTextColor(Color.parseColor("#4f4f4f"));
			laterProclaimText.setTextColor(Color.parseColor("#4f4f4f"));
			aboutUsText.setTextColor(Color.parseColor("#4f4f4f"));
			recommedFriendsText.setTextColor(Color.parseColor("#4f4f4f"));
			goodReviewText.setTextColor(Color.parseColor("#4f4f4f"));
		}
	}
	
	private void init() {
		initViews();
	}
	
	private void initViews() {
		setTitle("设置");
		initTitleBar();
		
		readModeText = (TextView) findViewById(R.id.readModeText);
		
		// The update row stays clickable whether or not the red badge below is shown.
		findViewById(R.id.upgradeLayout).setOnClickListener(this);
		//更新红点的显示
		if(AppUpdate.getInstance(context).getIsShowRed()){
			findViewById(R.id.hasUpgradePoint).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.systemSettingLayout).setOnClickListener(this);
		findViewById(R.id.blackListLayout).setOnClickListener(this);
		findViewById(R.id.robDataLayout).setOnClickListener(this);
		findViewById(R.id.clearCacheLayout).setOnClickListener(this);
		// Kept in a field because loadCacheInfo rewrites its text on every resume.
		cacheSizeText = (TextView) findViewById(R.id.cacheSizeText);
		
		findViewById(R.id.recommAppDownLayout).setOnClickListener(this);
		findViewById(R.id.feedBackLayout).setOnClickListener(this);
		findViewById(R.id.lawProclaimLayout).setOnClickListener(this);
		findViewById(R.id.aboutUsLayout).setOnClickListener(this);
		findViewById(R.id.recommedFriendsLayout).setOnClickListener(this);
		findViewById(R.id.goodReviewLayout).setOnClickListener(this);
	}
	
	
	private void loadCacheInfo() {
		// A new dialog object is made on each resume, replacing the one held in the field.
		progressDialog = new ProgressDialog(context);
		ImageLoader.getInstance().prepare();
		cachePath = CacheDirectory.getCachePath();
		Logger.i("path:"+cachePath);
		// The whole cache folder is measured on each resume, and the byte count is turned into
		// readable text by CacheUtil.formatSize.
		long size = CacheUtil.folderSize(new File(cachePath));
		cacheSizeText.setText(CacheUtil.formatSize(size));
		int readMode = PrefUtil.getInt(context, "pref_read_mode", 0);
		// An out-of-range stored mode would throw here, since it is used as the array index with
		// no check.
		readModeText.setText(readModeNames[readMode]);
	}
	
	@Override
	public void onClick(View v) {
		// Rows that open another screen only set intent, and one startActivity at the end launches
		// it; rows handled in place leave it null.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.systemSettingLayout:
			intent = new Intent(context, SystemSetting.class);
			break;
		case R.id.robDataLayout:
			intent = new Intent(context, ImgAndTextSetting.class);
			break;
		case R.id.blackListLayout:
			intent = new Intent(context, NotificationSetting.class);
			break;
		case R.id.clearCacheLayout:
			showClearCacheDialog();
			break;
		case R.id.upgradeLayout:
			// With no network, the update check is skipped and a toast asks the user to connect.
			if (!NetworkUtil2.isNetworkAvailable(context)) {
				showToast("当前无法联网，请联网后再试");
			} else {
				AppUpdate.getInstance(context).handCheckUpdate();
			}
			break;
		case R.id.recommAppDownLayout:
			intent = new Intent(context, AppRecommend.class);
			// Both recommendation and feedback screens receive feed_type "0" as a string extra.
			intent.putExtra("feed_type", "0");
			break;
		case R.id.feedBackLayout:
			intent = new Intent(context, FeedBackEdit.class);
			intent.putExtra("feed_type", "0");
			break;
		case R.id.lawProclaimLayout:
			intent = new Intent(context, LawProclaim.class);
			break;
		case R.id.recommedFriendsLayout:
			showSharePopup(v);
			break;
		case R.id.goodReviewLayout:
			openMarket();
			break;
		case R.id.aboutUsLayout:
			intent = new Intent(context, AboutUs.class);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	private void openMarket() {
		// A market: URI with this app's package name asks any installed app store to show this
		// app's page.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast("未找到应用市场");
		}
	}

	private void showClearCacheDialog() {
		// The confirm and cancel listeners receive this activity, so they can act on its views and
		// dialog.
		CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("确定要清除所有缓存文件吗?");
		dialog.setConfirmText("确定");
		dialog.setConfirmListener(new ClearCacheConfirmListener(this));
		dialog.setCancelText("取消");
		dialog.setCancelListener(new DismissDialogListener(this));
		dialog.show();
	}
	
	/**
	 * 显示分享弹出框
	 */
	@SuppressWarnings("deprecation")
	private void showSharePopup(View v) {
		// The icon path is built under external storage; for example, a root of /sdcard gives
		// /sdcard/healthnews/icon/app_icon.jpg.
		shareIconPath = new File(Environment.getExternalStorageDirectory(), "/healthnews/icon/").getAbsolutePath()+"/app_icon.jpg";
		
		// ShareSDK is initialised on every tap, before any share listener can run.
		ShareSDK.initSDK(this);
		
		// After the first tap the stored popup is reused: the window is dimmed and the popup shown
		// again without rebuilding its layout.
		if (sharePopup != null){
			WindowManager.LayoutParams params = getWindow().getAttributes();
        	// Setting the window alpha to 0.5 dims the activity behind the popup.
        	params.alpha = 0.5f;
        	getWindow().setAttributes(params);
        	sharePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
        }else{
			sharePopup = new PopupWindow(context);
			
			sharePopup.setAnimationStyle(R.style.popuwindow_slide_down_up);
			
			// Each share target gets its own listener, built with a reference to this activity.
			View layout = LayoutInflater.from(context).inflate(R.layout.share_popup, null);
			
			//sinaweibo
			layout.findViewById(R.id.sharePopupSinaWeibo).setOnClickListener(new SinaWeiboShareListener(this));
			//weixin
			layout.findViewById(R.id.sharePopupWeixin).setOnClickListener(new WechatShareListener(this));
			//friendcircle
			layout.findViewById(R.id.sharePopupFriendCircle).setOnClickListener(new WechatMomentsShareListener(this));
			//短信
			layout.findViewById(R.id.sharePopupShortMessage).setOnClickListener(new ShortMessageShareListener(this));
			//邮件
			layout.findViewById(R.id.sharePopupEmail).setOnClickListener(new EmailShareListener(this));
			//qq空间
			layout.findViewById(R.id.sharePopupQQZone).setOnClickListener(new MoreHomeQzoneShareClick(this));
			//qq
			layout.findViewById(R.id.sharePopupQQWeibo).setOnClickListener(new MoreHomeQqShareClick(this));
			//腾讯微博
			layout.findViewById(R.id.sharePopupTencentWeibo).setOnClickListener(new TencentWeiboShareListener(this));
			
			WindowManager.LayoutParams params = getWindow().getAttributes();
        	params.alpha = 0.5f;
        	getWindow().setAttributes(params);
        	// The popup width is 95% of the display width; for example, a 1080 px wide display
        	// gives (int)(1080 * 0.95) = 1026 px.
        	int wightView = (int)(getWindowManager().getDefaultDisplay().getWidth() * 0.95);//屏幕宽度的95%
        			
			// This replaces the PopupWindow created a few lines above, so only this instance with
			// the inflated layout is kept in the field.
			sharePopup = new PopupWindow(layout, wightView, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			sharePopup.setAnimationStyle(R.style.popuwindow_slide_down_up);
			
			sharePopup.setFocusable(true);
			sharePopup.setOutsideTouchable(true);
			sharePopup.setTouchInterceptor(new MoreHomeTouchListener(this));
			
			// A background drawable together with focusable and outside-touchable lets touches
			// outside the popup and the back key dismiss it on older platform versions.
			sharePopup.setBackgroundDrawable(new BitmapDrawable());
			sharePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
			// The dismiss listener is attached only when the popup is first built; later showings
			// reuse the same listener.
			sharePopup.setOnDismissListener(new PopupDismissListener(this));
        }
	}
}
