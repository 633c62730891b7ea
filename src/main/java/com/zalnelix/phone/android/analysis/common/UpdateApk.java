/*
 * Checks a server for a newer app version, asks the user in a dialog, downloads the APK to
 * external storage and then opens the package installer for it. One shared instance holds all
 * state. Worker threads never touch the UI; they post numbered messages to a Handler whose
 * handleMessage shows the dialog, updates the ongoing notification and starts the install. The
 * order of calls is getInstance, then run, and the dialog's positive button starts downloadApk.
 * Declining, a bad reply or a finished download clears the shared instance, so the next
 * getInstance builds a fresh one.
 */
package com.zalnelix.phone.android.analysis.common;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * 用于下载更新App
 * 
 * 流程大致：
 * 建立实例
 * 
 * 调用run方法,请求服务器检查是否有新版本
 * 
 * 调用downloadApk方法,预设文件名和文件路径,
 * 打开URLConnection连接,判断是否含有文件长度
 * 
 * downloade线程创建并start
 * 
 * 从URLConnection取得InputStream
 * 
 * 本地新建FileOutputStream,
 * 
 * 把inputStream取到的变成bytes然后利用fileOutputStream写
 * 
 * 下载完成安装apk
 * 
 */
public class UpdateApk {
	
	/**实例*/
	private static UpdateApk instance = null;
	
	/**查询工具*/
	private QueryUtil queryutil = null;
	
	/**公用工具*/
	private GlobalUtil globalutils = null;
	
	/**上下文*/
	private Context mContext;
	/**上下文*/
	private Context mApplicationContext;
	
	/**用于更新UI的消息通信Handler*/
	private Handler mHandler;
	/**用于更新UI的消息通信Message*/
	private Message msg;
	
	/**存放路径*/
	private String path;
	/**文件名*/
	private String filename;
	
	/**文件大小*/
	private int fileSize;
	/**已下载大小*/
	private int downLoadFileSize;
	/**下载进度百分比*/
	private int progress = 0;
	
	/**自动更新*/
	private boolean autoupdate = true;
	
	/**通知栏*/
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    /**
     * One id for every notify and cancel, so each progress update replaces the same notification
     * instead of adding another.
     */
    private final static int NOTIFY_ID = 0;
    
    /**日志标签*/
	private static final String LOGTAG = LogUtil
	.makeLogTag(UpdateApk.class);
	
	/**获取最新的版本号*/
	private final int NEWVERSION = 0;
	/**开始下载*/
	private final int STARTDOWNLOAD = 1;
	/**下载进度*/
	private final int UPDATEPROGRESS = 2;
	/**完成下载*/
	private final int FINISHDOWNLOAD = 3;
	
	/**
	 * 一个private构造方法，禁止实例化对象
	 * @param context
	 */
	private UpdateApk(Context context){
		// The original context is kept for the AlertDialog, which needs an activity context; the
		// application context is used for services, resources and startActivity.
		mContext = context;
		mApplicationContext = context.getApplicationContext();
		queryutil = QueryUtil.getInstance(mApplicationContext);
		globalutils = GlobalUtil.getInstance();
		//创建安装包存放目录
		path = Environment.getExternalStorageDirectory()+"/Zalnelix/Update/" + mApplicationContext.getPackageName() + "/";
		File path2 = new File(path);
		// Creates the directory when it is missing or when a plain file sits at that path.
		if (  !path2.exists() || path2.isFile() ) {   
        	path2.mkdirs();
        }
		//初始化通知栏
		filename = mApplicationContext.getPackageName();
		// filename starts as the bare package name; NEWVERSION later appends the version and
		// ".apk".
		initNotification();
		//handler用做子线程更新界面   
		mHandler = new Handler() { 
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case NEWVERSION:
						String strResult = msg.getData().getString("strResult");
						Log.d(LOGTAG,"Update.handleMessage()NEWVERSION..." + strResult);
						try {
							// The reply must be JSON with "url", "version" and "changelog"; any
							// missing key or parse failure goes to the catch below, which drops
							// the instance.
							JSONObject json = new JSONObject(strResult);
							final String app_url = json.getString("url");
							// For example, package "a.b" and version "2.1" give "a.b-2.1.apk", the
							// name used both for writing the file and for the install URI.
							filename = filename + "-" + json.getString("version") + ".apk";
							new AlertDialog.Builder(mContext)
							.setTitle("发现新版本 " + json.getString("version"))
							.setMessage(json.getString("changelog"))
							.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {  
				                public void onClick(DialogInterface dialog, int whichButton) { 
				                	//下载操作放在另一个线程下面
				            	    new Thread(new Runnable() {							
										@Override
										public void run() {
											try {
												downloadApk(app_url);
											}catch (Exception e) {
												Log.e(LOGTAG,e.getMessage());
												mNotificationManager.cancel(NOTIFY_ID);
											}
										}
										}).start();
				                }
							}).setNegativeButton("以后再说",new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int whichButton) {
									// Clearing the singleton lets a later check start again with a
									// new object and an unsuffixed filename.
									instance = null;
								}
							}).create().show();							
						}catch (Exception e) {
							Log.e(LOGTAG, e.getMessage());
							instance = null;
						}
						
						break;
					
					case STARTDOWNLOAD:
						Log.d(LOGTAG,"Update.handleMessage()STARTDOWNLOAD..." + fileSize);
						// Shows the notification as prepared by initNotification, at 0%.
						mNotificationManager.notify(NOTIFY_ID, mNotification);
						break;
						
					case UPDATEPROGRESS:
						Log.d(LOGTAG,"Update.handleMessage()UPDATEPROGRESS..." + progress);
						// progress is the shared field advanced by the download thread; the bar's
						// maximum is fixed at 100.
						mNotification.contentView.setProgressBar(globalutils.getResid(mApplicationContext, "id", "umeng_analyse_progress_bar"), 100, progress, false);
						mNotification.contentView.setTextViewText(globalutils.getResid(mApplicationContext, "id", "umeng_analyse_progress_text"), String.valueOf(progress) + "%");
						mNotificationManager.notify(NOTIFY_ID, mNotification);
						break;
						
					case FINISHDOWNLOAD:
						Log.d(LOGTAG,"Update.handleMessage()FINISHDOWNLOAD...");
						mNotificationManager.cancel(NOTIFY_ID);
						Intent it = new Intent(Intent.ACTION_VIEW);
						// Points at the same path + filename that downloadApk wrote, typed as an
						// APK so the package installer handles it.
						it.setDataAndType(Uri.parse("file://"+path+filename),"application/vnd.android.package-archive");
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mApplicationContext.startActivity(it);
						instance = null;
						break;						
				}
			}
		};
	}
	/**
	 * 要实现单例，保证一个应用程序只有一个实例，供activity调用
	 * 
	 * @return
	 */
	public static UpdateApk getInstance(Context context){
		// Returns the existing object unless a finish, decline or error path has set instance back
		// to null.
		if(instance==null)
			instance = new UpdateApk(context);
		return instance;
	}
	@Override
	public Object clone() {
		throw new RuntimeException("UpdateApk should not be cloned!");
	}
	
	/**
	 * 显示下载进度
	 */
	@SuppressWarnings("deprecation")
	private void initNotification() {
		 CharSequence tickerText = "正在更新应用程序...";
	     long when = System.currentTimeMillis();
	     mNotification = new Notification(android.R.drawable.stat_sys_download, tickerText, when);
	     mNotificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	       
	     // The ongoing flag stops the user from dismissing the notification; it is removed only by
	     // cancel(NOTIFY_ID).
	     mNotification.flags = Notification.FLAG_ONGOING_EVENT;
	       
	     // The layout and view ids are passed to globalutils.getResid as type and name strings.
	     RemoteViews contentView = new RemoteViews(mApplicationContext.getPackageName(), globalutils.getResid(mContext, "layout", "umeng_analyse_download_notification"));
	     contentView.setProgressBar(globalutils.getResid(mApplicationContext, "id", "umeng_analyse_progress_bar"), 100, 0, false); 
	     contentView.setTextViewText(globalutils.getResid(mApplicationContext, "id", "umeng_analyse_progress_text"), "0%");
	     contentView.setTextViewText(globalutils.getResid(mApplicationContext, "id", "umeng_analyse_title"), tickerText);
	     contentView.setTextViewText(globalutils.getResid(mApplicationContext, "id", "umeng_analyse_description"), "");
	     contentView.setImageViewResource(globalutils.getResid(mApplicationContext, "id", "umeng_analyse_appIcon"), android.R.drawable.stat_sys_download);	      
	     mNotification.contentView = contentView;
	     Intent intent = new Intent();
	     // The empty intent gives the notification a tap target. FLAG_IMMUTABLE is required for
	     // PendingIntents on newer Android releases.
	     PendingIntent contentIntent = PendingIntent.getActivity(mApplicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	     mNotification.contentIntent = contentIntent;
    }
	
	/**
	 * 请求服务器确认更新
	 */
	public void run() {
		Log.d(LOGTAG, "UpdateApk.run()...");
		
		// autoupdate is set only at its declaration, so the check always runs here.
		if(autoupdate) {
			//请求服务器检查是否更新
		    new Thread(new Runnable() {
		    	@Override
				public void run() {
		    		String strResult = queryutil.versionNameCheck();   
					//-1异常，0无需更新
					if(strResult!=null && !strResult.equals("0") && !strResult.equals("-1") && !strResult.equals("-2")){
						msg = mHandler.obtainMessage();
						msg.what = NEWVERSION;
						
						Bundle data = new Bundle();
						data.putString("strResult", strResult);
						msg.setData(data);
						msg.sendToTarget();
					}
				}
			}).start();
		}
	}
	
	/**
	 * 调用此方法正式下载文件
	 * 
	 * @throws Exception
	 */
	public void downloadApk(String url) throws Exception {

		// 取得inputStream，并进行读取
		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		// getContentLength gives -1 when the server sends no length, which throws before any file
		// is created.
		fileSize = conn.getContentLength();
		if (fileSize <= 0) {
			throw new Exception("无法获知文件大小");
		}
		if (is == null) {
			throw new Exception("stream is null");
		}

		// 把下载好的APK保存在sd卡中
		FileOutputStream fos = new FileOutputStream(path + filename);
		byte[] buf = new byte[1024];
		// Resetting the counter gives each download its own byte count.
		downLoadFileSize = 0;

		msg = mHandler.obtainMessage();
		msg.what = STARTDOWNLOAD;
		msg.sendToTarget();
		
		for (;;) {
			// 循环读取
			int numread = is.read(buf);
			if (numread == -1) {
				break;
			}
			fos.write(buf, 0, numread);
			downLoadFileSize += numread;

			// Progress moves in steps of 5, at most one step per read. With fileSize 1000 and
			// progress 0, after 60 bytes 60*100/1000-5 = 1 > 0, so it becomes 5. The next step
			// needs at least 11%. The displayed value therefore lags the real one by 5 to 10
			// points. The long cast keeps bytes*100 from overflowing int once a file passes about
			// 21 MB.
			if (((long) downLoadFileSize * 100 / fileSize - 5) > progress) {
				progress += 5;
				msg = mHandler.obtainMessage();
				msg.what = UPDATEPROGRESS;
				msg.sendToTarget();
			}

		}
		
		// Triggers the Handler to cancel the notification and launch the installer.
		msg = mHandler.obtainMessage();
		msg.what = FINISHDOWNLOAD;
		msg.sendToTarget();
		
		is.close();
		fos.close();
	}
	
}
