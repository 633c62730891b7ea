/*
 * Shows a dialog describing a new version and lets the user either download it or install it. The
 * constructor inflates the layout into a Dialog styled by resource name and fills in the version
 * and the HTML release notes from UpdateInfo. It then chooses the button behaviour based on
 * whether an APK for that version already sits on external storage. With no local package, or
 * while DownloadService is still downloading, the buttons start the download now, defer it to
 * wifi, or leave the running one alone. With a finished package, the main button checks it against
 * the installed app and opens the system installer. The dialog appears only once open() is called.
 */
package com.zalnelix.phone.android.update.common;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.update.bean.UpdateInfo;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.zalnelix.phone.android.update.service.DownloadService;
import com.zalnelix.phone.android.update.utils.JarUtil;
import com.zalnelix.phone.android.update.utils.Logger;
import com.zalnelix.phone.android.update.utils.NetworkUtil;
import com.zalnelix.phone.android.update.utils.PreferenceUtil;

import java.io.File;
import java.util.Arrays;

/**
 * 更新说明
 */
public class UpdateExplain {
	// log tag
	public static final String TAG = "UpdateExplain";
	// 提醒对话框
	private Dialog dialog;
    // 布局
	private ViewGroup rootLayout;
	// 应用更新对象
	private AppUpdate appUpdate;
	// 更新信息
	private UpdateInfo updateInfo;
	// 更新文件对象
	private File updateFile;
	
	/**
	 * 构造函数
	 * @param updateInfo
	 */
	public UpdateExplain(UpdateInfo updateInfo) {
		// 更新信息
		this.updateInfo = updateInfo;
		// 应用更新对象
		this.appUpdate = AppUpdate.getInnerInstance();
		// 生成layout布局
		createExplainLayout();
		// 初始化控件
		initExplainView();
	}
    /**
     * 根据Activity类获取Layout布局
     */
    private void createExplainLayout() {
    	// 获取LayoutInflater对象
    	LayoutInflater lf = appUpdate.getCurActivity().getLayoutInflater();
    	// 根据layout xml生成View
    	rootLayout = (ViewGroup)lf.inflate(JarUtil.getResid(appUpdate.getCurActivity(), 
	    	"layout", "update_layout_update_explain"), null); 
    	// The empty listener makes the layout background clickable, so taps on it are consumed
    	// inside the dialog.
    	rootLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			}
		});
    	// 创建自定义的浮动窗口
		dialog = new Dialog(appUpdate.getCurActivity(), JarUtil.getResid(appUpdate.getCurActivity(), 
	    		"style", "UpdateDialog"));
		// 添加到自定义的浮动窗口中
		rootLayout.setVisibility(View.VISIBLE);
		// The view is made VISIBLE before it is set as the content, so its visibility does not
		// depend on the layout file's default.
		dialog.setContentView(rootLayout);
    }
    /**
     * This must run after createExplainLayout. It also calls checkNativeIsExistApp, which assigns
     * the updateFile that the install listener reads later.
     */
    public void initExplainView() {
    	// 标题控件
    	TextView txtVersion = (TextView) rootLayout.findViewById(
    		JarUtil.getResid(appUpdate.getCurActivity(), "id", "txt_version"));
    	// For example, an app version of "2.1" shows as 新版本说明(2.1).
    	txtVersion.setText("新版本说明(" + updateInfo.getAppVer() + ")");
    	// 新增功能
    	TextView txtNew = (TextView) rootLayout.findViewById(
        	JarUtil.getResid(appUpdate.getCurActivity(), "id", "txt_new"));
    	// Html.fromHtml lets the notes carry simple HTML markup such as line breaks or bold text.
    	txtNew.setText(Html.fromHtml(updateInfo.getNewInfo()));
    	// 优化功能
    	TextView txtOptimize = (TextView) rootLayout.findViewById(
        	JarUtil.getResid(appUpdate.getCurActivity(), "id", "txt_optimize"));
    	txtOptimize.setText(Html.fromHtml(updateInfo.getOptimizeInfo()));
    	// BUG修复
    	TextView txtBugfix = (TextView) rootLayout.findViewById(
        	JarUtil.getResid(appUpdate.getCurActivity(), "id", "txt_bugfix"));
    	txtBugfix.setText(Html.fromHtml(updateInfo.getBugfixInfo()));
       	// 本地是否存在应用包
    	boolean isExistApp = checkNativeIsExistApp();
       	// 升级安装按钮
    	Button btnUpdate = (Button) rootLayout.findViewById(
        	JarUtil.getResid(appUpdate.getCurActivity(), "id", "btn_update"));
    	// This condition reduces to !isExistApp || isDownloading. A file that exists while a
    	// download is still running is treated as not yet ready to install.
    	if(!isExistApp || (isExistApp && DownloadService.isDownloading)) {
			btnUpdate.setText("立即更新");
	    	btnUpdate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
			    	// 关闭自己
			    	close();
					// 执行应用更新
					if(DownloadService.isDownloading){
						// While a download is running, this only sets
						// DownloadService.forceNotifyShow, and no second service is started.
						DownloadService.forceNotifyShow = true;
					}
					else{
						// 应用包信息
						PackageInfo packageInfo = null;
						try{
							// The current package info is fetched with no flags. It is needed only
							// for the label resource used as app_name.
							packageInfo = appUpdate.getCurActivity().getPackageManager().getPackageInfo(
								appUpdate.getCurActivity().getPackageName(), 0);
						}catch (PackageManager.NameNotFoundException e) {
							Logger.e(TAG + e.getMessage());
						}
						if(packageInfo != null) {
							// 启动应用更新服务
							Intent intent = new Intent(appUpdate.getCurActivity(), DownloadService.class);						
							// 传递应用名称
							intent.putExtra("app_name", appUpdate.getCurActivity().getResources()
								.getString(packageInfo.applicationInfo.labelRes));
							// 传递应用图标
							intent.putExtra("app_icon", appUpdate.getNotifyIcon());
							// 传递更新信息
							intent.putExtra("update_info", updateInfo);
							// 传递是否强制更新
							intent.putExtra("force_update", false);
							// 更新完成自动安装应用
							intent.putExtra("auto_install", true);
							// Unlike the wifi button, this one sends force_update false and
							// auto_install true.
							appUpdate.getCurActivity().startService(intent);
						}
						else {
							// If package info is missing, no download starts and the user sees
							// only this toast.
							Toast.makeText(appUpdate.getCurActivity(), 
								"解析应用包信息时出错", Toast.LENGTH_SHORT).show();
						}
					}
				}
	    	});
    	}
    	else {
			// This branch is reached only when the APK exists and no download is running.
			btnUpdate.setText("立即安装");
	    	btnUpdate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
			    	// 关闭自己
			    	close();
					// 检查本地应用包是否存在
					if(updateFile.exists()){
						// 校验安装包的包名与签名是否与当前应用一致
						if(!isSignedLikeCurrentApp(updateFile)){
							// Verification runs after close(), so a failed check leaves only this
							// toast on screen.
							Toast.makeText(appUpdate.getCurActivity(), "安装包校验失败", 
								Toast.LENGTH_SHORT).show();
							return;
						}
			    		// updateFile is non-null here because checkNativeIsExistApp assigned it
			    		// and found it existing. exists() is checked again at click time in case
			    		// the file was removed in the meantime.
			    		Intent intent = new Intent();
			    		intent.setAction(android.content.Intent.ACTION_VIEW);
			    		intent.setDataAndType(Uri.parse("file://" + updateFile.getAbsolutePath()), 
			    			"application/vnd.android.package-archive");
			    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    		appUpdate.getCurActivity().startActivity(intent);
					}
					else{
						Toast.makeText(appUpdate.getCurActivity(), "本地找不到最新的安装包", 
							Toast.LENGTH_SHORT).show();
					}
				}
	    	});
    	}
    	// 取消按钮
    	Button btnCancel = (Button) rootLayout.findViewById(
        	JarUtil.getResid(appUpdate.getCurActivity(), "id", "btn_cancel"));
    	// Cancelling sets the show-red-dot flag on AppUpdate before dismissing the dialog.
    	btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 设置下次显示小红点
				appUpdate.setIsShowRed(true);
				// 关闭自己
				close();
			}
    	});
    	// Wifi网络下载更新按钮
   		if(!isExistApp || (isExistApp && DownloadService.isDownloading )) {
			// The wifi button is wired and made visible only in the same case as 立即更新. Otherwise
			// it keeps whatever visibility the layout file gives it.
			View btnWifiUpdate = rootLayout.findViewById(
			    JarUtil.getResid(appUpdate.getCurActivity(), "id", "btn_wifi_update"));
			btnWifiUpdate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
			    	// 关闭自己
			    	close();
					// 执行应用更新
					if(!DownloadService.isDownloading){
						// 判断是否是wifi网络状态
				   		if(NetworkUtil.isWiFiActive(appUpdate.getAppContext())){
				   			// This uses the PackageInfo held by AppUpdate instead of a fresh
				   			// lookup. If it is null, the click does nothing further.
				   			if(appUpdate.getPackageInfo() != null) {
								// 启动更新服务
								Intent intent = new Intent(appUpdate.getCurActivity(), DownloadService.class);						
								// 传递应用名称
								intent.putExtra("app_name", appUpdate.getCurActivity().getResources()
									.getString(appUpdate.getPackageInfo().applicationInfo.labelRes));
								// 传递应用图标
								intent.putExtra("app_icon", appUpdate.getNotifyIcon());
								// 传递更新信息
								intent.putExtra("update_info", updateInfo);
								// 设置是否强制更新
								intent.putExtra("force_update", true);
								// 设置更新状态
								intent.putExtra("update_state", "wifi");
								// This path sends force_update true and update_state "wifi", and
								// sends no auto_install extra.
								appUpdate.getCurActivity().startService(intent);
				   			}
				   		}
				   		else{
				   			// 获取首选项对象
				   			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appUpdate.getCurActivity());
				   			// 更新Preference配置
				   			PreferenceUtil.updateSetting(sp, GlobalConst.PRE_WIFI_UPDATE, Boolean.valueOf(true));
				   			// Off wifi, nothing is started. Only PRE_WIFI_UPDATE=true and the app
				   			// ID are stored in the default SharedPreferences.
				   			PreferenceUtil.updateSetting(sp, GlobalConst.PRE_APP_ID, appUpdate.getAppId());
				   		}
					}
				}
			});
			btnWifiUpdate.setVisibility(View.VISIBLE);
    	} 
    }
    /**
     * 检查本地是否存在应用包
     */
    protected boolean checkNativeIsExistApp() {
    	// 应用版本号
    	String version = updateInfo.getAppVer();
    	// 文件是否存在
    	boolean isExist = false;
    	// 判断是否存在SD卡
    	if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
    		// 获取应用名称
    		String appName = appUpdate.getCurActivity().getResources()
    			.getString(appUpdate.getPackageInfo().applicationInfo.labelRes);
    		// 检查本地应用包是否存在
			File dir = new File(Environment.getExternalStorageDirectory(), GlobalConfig.APP_DOWNLOAD_DIR);
    		// For example, an app label "Demo" and version "1.2" give Demo_1.2.apk inside
    		// bbdtek/download/app/ on external storage. If storage is not mounted, updateFile is
    		// left unassigned.
    		updateFile = new File(dir.getPath(), appName + '_' + version + ".apk");
    		if(updateFile.exists()){
    			isExist = true;
    		}
    	}
    	// The result is false when storage is not mounted or when the file is absent.
    	return isExist;
    }
    /**
     * 检查安装包的包名与签名是否与当前应用一致
     */
    private boolean isSignedLikeCurrentApp(File file) {
    	// This has the same logic as InstallPrompt: it fails on an unparsable archive, a different
    	// package name, no signatures, or an app that cannot be found, and otherwise compares the
    	// signature arrays in order.
    	PackageManager pm = appUpdate.getCurActivity().getPackageManager();
    	String packageName = appUpdate.getCurActivity().getPackageName();
    	PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    	if(archiveInfo == null || !packageName.equals(archiveInfo.packageName)
    		|| archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
    		return false;
    	}
    	try {
    		PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    		// Both arrays must match element by element, including their count and order.
    		return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
    	} catch (PackageManager.NameNotFoundException e) {
    		return false;
    	}
    }
    /**
     * 打开自己
     */
    public void open() {
    	// The dialog already holds its fully wired layout from the constructor, so open() only
    	// needs to show it.
    	dialog.show();
    }
	/**
	 * 关闭自己
	 */
    public void close() {
    	// Dismissing leaves the listeners and the updateFile in place, so open() can show the same
    	// dialog again.
    	dialog.dismiss();
    }
}
