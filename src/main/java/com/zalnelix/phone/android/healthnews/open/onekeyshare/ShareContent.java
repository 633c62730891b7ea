/*
 * Collects share parameters in a map under fixed keys and, in show, hands them to the platform
 * named by the platform key. Several setters are aliases: setLogo and setIconAndTitle call
 * setNotification, and setEditable and setShowEditor store the inverse as silent. Unless
 * setCallback supplies another listener, this object receives the platform's results and shows a
 * toast on success or failure.
 */
package com.zalnelix.phone.android.healthnews.open.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 一键分享：收集分享参数，交给所选平台分享；未设回调时以提示显示结果
 */
public class ShareContent implements PlatformActionListener {
	private final HashMap<String, Object> reqMap = new HashMap<String, Object>();
	/**
	 * Defaults to this object; replacing it means the toasts below are not shown.
	 */
	private PlatformActionListener callback = this;
	private Context context;

	public void setNotification(int icon, String title) {
		reqMap.put("notifyIcon", icon);
		reqMap.put("notifyTitle", title);
	}
	public void setLogo(int icon, String title) {
		setNotification(icon, title);
	}
	public void setIconAndTitle(int icon, String title) {
		setNotification(icon, title);
	}
	public void setTitle(String title) {
		reqMap.put("title", title);
	}
	public void setTitleUrl(String titleUrl) {
		reqMap.put("titleUrl", titleUrl);
	}
	public void setText(String text) {
		reqMap.put("text", text);
	}
	public void setUrl(String url) {
		reqMap.put("url", url);
	}
	public void setImagePath(String imagePath) {
		reqMap.put("imagePath", imagePath);
	}
	public void setImageUrl(String imageUrl) {
		reqMap.put("imageUrl", imageUrl);
	}
	public void setSite(String site) {
		reqMap.put("site", site);
	}
	public void setSiteUrl(String siteUrl) {
		reqMap.put("siteUrl", siteUrl);
	}
	// 短信收件人
	public void setAddress(String address) {
		reqMap.put("address", address);
	}
	public void setComment(String comment) {
		reqMap.put("comment", comment);
	}
	public void setPlatform(String platform) {
		reqMap.put("platform", platform);
	}
	// true: 不显示编辑页，直接分享
	public void setSilent(boolean silent) {
		reqMap.put("silent", silent);
	}
	public void setEditable(boolean editable) {
		setSilent(!editable);
	}
	public void setShowEditor(boolean showEditor) {
		setSilent(!showEditor);
	}
	public void setDialogMode(boolean dialogMode) {
		reqMap.put("dialogMode", dialogMode);
	}
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		// Stored for showResult, so the toasts rely on show having run first.
		this.context = context.getApplicationContext();
		ShareSDK.initSDK(context);
		// setPlatform must have been called, since the name is read from the map here.
		Platform platform = ShareSDK.getPlatform(context, (String) reqMap.get("platform"));
		platform.setPlatformActionListener(callback);
		// Every stored key goes to the platform as a share parameter.
		platform.share(new Platform.ShareParams(reqMap));
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		showResult("分享成功");
	}
	public void onError(Platform platform, int action, Throwable t) {
		showResult("分享失败");
	}
	/**
	 * A cancel shows nothing.
	 */
	public void onCancel(Platform platform, int action) {
	}

	// 回调在工作线程上，提示回到主线程显示
	private void showResult(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Uses the application context stored in show, so the toast does not depend on the
				// sharing activity.
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
