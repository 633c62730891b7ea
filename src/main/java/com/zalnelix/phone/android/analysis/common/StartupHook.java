/*
 * Sends collected usage statistics to the server on a background thread. getInstance keeps one
 * instance holding the application context, a lock-file path in the app's files directory and a
 * shared lock object from GlobalCache. SendMsg reads the activity track list and then starts a
 * worker thread. The worker holds both that object and a file lock, posts the collected info when
 * online, and either deletes the saved file on success or saves the info for a later attempt.
 */
package com.zalnelix.phone.android.analysis.common;

import android.content.Context;
import android.util.Log;

import com.zalnelix.phone.android.analysis.bean.ActivityTrackList;
import com.zalnelix.phone.android.analysis.utils.CollectedInfoUtil;
import com.zalnelix.phone.android.analysis.utils.GlobalCache;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 用于启动之前执行一些操作，比如统计数据的发送
 * 
 */

public class StartupHook {
	
	/**实例*/
	private static StartupHook instance = null;
	
	/**查询工具*/
	private QueryUtil queryutil = null;
	
	/**用于线程锁 待统计数据表 的文件channel*/
	private FileChannel channel = null;
	
	/**用于线程锁 待统计数据表 的文件lock*/
	private FileLock lock = null;
	
	/**用于线程锁 待统计数据表 的文件路径*/
	private String lock_file = null;
	
	/**上下文*/
	private Context context;
	
	/**最大次数*/
	private final int MAXTIMES = 3;
	
	/**日志标签*/
	private static final String LOGTAG = LogUtil.makeLogTag(StartupHook.class);
	
	private Object olock;
	
	/**
	 * 一个private构造方法，禁止实例化对象
	 * @param context
	 */
	private StartupHook(Context context){
		
		// Any failure here is only logged and leaves the remaining fields null.
		try {
			this.context = context.getApplicationContext();
			this.queryutil = QueryUtil.getInstance(context);
			
			//线程锁
			this.lock_file = context.getFilesDir().getAbsolutePath() + "/pull_sever_lock";
			this.olock = GlobalCache.getInstance().getLock();
		} catch (Exception e) {
			if(e!=null && e.getMessage()!=null) 
				Log.e(LOGTAG, e.getMessage());
		}
	}
	
	/**
	 * 要实现单例，保证一个应用程序只有一个实例，供activity调用
	 * 
	 * @return
	 */
	public static StartupHook getInstance(Context context){
		if(instance==null)
			instance = new StartupHook(context);
		return instance;
	}
	@Override
	public Object clone() {
		throw new RuntimeException("StartupHook should not be cloned!");
	}

	/**
	 * 执行统计数据的发送
	 */
	public void SendMsg() {
		Log.d(LOGTAG, "StartupHook.run()...");
		
		// The track list is read on the calling thread before the worker starts.
		final ActivityTrackList activityTrackList = ActivityTracker.getActivityTrackList(context);
		//在子线程中发送统计数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				//synchronized 防止同次数据统计重复
				synchronized (olock) {
					//用文件锁防止并发访问
					try {
						// The monitor on olock keeps threads of this process apart, while the file
						// lock on pull_sever_lock also excludes other processes; if the lock can't
						// be taken the error is logged and sending goes ahead unlocked.
						channel = new FileOutputStream(lock_file).getChannel();
						lock = channel.lock();
					} catch (FileNotFoundException e) {
						Log.e(LOGTAG, e.getMessage());
					} catch (IOException e) {
						Log.e(LOGTAG, e.getMessage());
					}
					
					boolean post_result = false;
					//获取统计数据
					CollectedInfoUtil ciu = CollectedInfoUtil.getInstance(context);
					String collected_info_str = ciu.getCollectedInfo(LOGTAG, activityTrackList);
					
					if(NetworkUtil.getNetStatus(context)) {
						//发送统计数据
						String strResult = queryutil.postCollectedInfo(collected_info_str); 
						// Only a reply of exactly "1" counts as success; an offline device or any
						// other reply keeps the data saved for the next call.
						if(strResult!=null && strResult.equals("1")){
							post_result = true;
							
						}
					}
					if(post_result) {
						ciu.delFile();
					}else {
						ciu.saveCollectedInfo(collected_info_str);
					}
					
					//释放文件锁
					try {
						// The null checks cover the case where opening or locking failed above.
						if(lock!=null)
							lock.release();
						if(channel!=null)
							channel.close();
					} catch (IOException e) {
						Log.e(LOGTAG, e.getMessage());
					}
				}
			}
		}).start();
	}
		
}
