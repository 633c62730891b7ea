/*
 * Serializable holder for the result of one update check: the new version's id, number, download
 * URL, release-note texts, two flags and a message meant for a toast. Every string starts as ""
 * and both flags as false, so fields that are never set read as empty rather than null.
 * UpdateAction either fills all version fields from a JSON reply or sets only toastMsg.
 */
package com.zalnelix.phone.android.update.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
	/**
	 * Fixed at 1 so that serialized instances stay readable by this class as long as the value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	// 应用ID
	private String appId = "";

	// 新版本号
	private String appVer = "";

	// APK下载链接
	private String appUrl = "";

	// 版本新内容信息
	private String newInfo = "";

	// 版本功能信息
	private String optimizeInfo = "";

	// 功能修复信息
	private String bugfixInfo = "";

	// 更新日志
	private String updateLog = "";

	// 在程序图标上显示红点
	private boolean redUpdate = false;

	// 强制更新
	private boolean forceUpdate = false;

	// 需要弹出Toast提示的信息
	private String toastMsg = "";

	public String getAppId() {
		return appId;
	}

	/**
	 * Each setter stores its argument as given, so passing null replaces the "" default with null.
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public void setAppUrl(String url) {
		this.appUrl = url;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getNewInfo() {
		return newInfo;
	}

	public void setNewInfo(String newInfo) {
		this.newInfo = newInfo;
	}

	public String getOptimizeInfo() {
		return optimizeInfo;
	}

	public void setOptimizeInfo(String optimizeInfo) {
		this.optimizeInfo = optimizeInfo;
	}

	public String getBugfixInfo() {
		return bugfixInfo;
	}

	public void setBugfixInfo(String bugfixInfo) {
		this.bugfixInfo = bugfixInfo;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public boolean isRedUpdate() {
		return redUpdate;
	}

	public void setRedUpdate(boolean redUpdate) {
		this.redUpdate = redUpdate;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	/**
	 * Leaves every field at its declared default; values are set afterward one setter at a time.
	 */
	public UpdateInfo() {

	}

	public void setToastMsg(String toastMsg) {
		this.toastMsg = toastMsg;
	}

	public String getToastMsg() {
		return toastMsg;
	}
}
