/*
 * Keeps a cached splash image on external storage and refreshes it from the server in the
 * background. getSplashScreenImageDrawable returns the image whose id the database holds, or else
 * the bundled resource. When the network is up it calls run, which fetches a JSON list on a worker
 * thread and posts it to a Handler. The Handler parses the list and starts one download thread per
 * image not yet in the database. Each finished download posts back, and the Handler records the
 * image only if the file's MD5 matches its img_id. The singleton, path, database, message field
 * and Handler are shared by all these threads.
 */
package com.zalnelix.phone.android.analysis.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.zalnelix.phone.android.analysis.bean.SplashScreenImage;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

/**
 * 用于下载更新图片
 * 
 * 流程大致：
 * 建立实例
 * 
 * 调用run方法,
 * 从服务器获取最新图片数据(自动比对本地数据库,判断是否已经下载)
 * 
 * 调用downloadFile方法,
 * 
 * downloade线程创建并start
 * 
 * 从URL获取inputStream
 * 
 * put到OutputStream写文件
 * 
 * MD5校验
 * 
 * 写入db
 * 
 */
public class SplashScreenImageUtil extends Object {
	
	/**实例*/
	private static SplashScreenImageUtil instance = null;
	
	/**查询工具*/
	private QueryUtil queryutil = null;
	
	/**公用工具*/
	private GlobalUtil globalutils = null;
	
	/**上下文*/
	private Context mContext;
	/**上下文*/
	private Context mApplicationContext;
	/**资源ID*/
	private int mResId;
	/**用于更新UI的消息通信Handler*/
	private Handler mHandler;
	/**用于更新UI的消息通信Message*/
	private Message msg;
	
	/**数据库*/
	private PullServerDb db;
	
	/**图片列表*/
	private SplashScreenImage[] ssis;
	
	/**文件路径*/
	private String path;
	
	/**日志标签*/
	private static final String LOGTAG = LogUtil
	.makeLogTag(SplashScreenImageUtil.class);
	
	/**获取最新的图片URL*/
	private final int NEWIMAGE = 0;
	/**完成下载*/
	private final int FINISHDOWNLOAD = 1;
	
	/**
	 * 一个private构造方法，禁止实例化对象
	 * @param context
	 */
	private SplashScreenImageUtil(Context context, int resid){
		mResId = resid;
		mContext = context;
		mApplicationContext = context.getApplicationContext();
		queryutil = QueryUtil.getInstance(mApplicationContext);
		globalutils = GlobalUtil.getInstance();
		//创建图片存放目录
		path = Environment.getExternalStorageDirectory()+"/Zalnelix/SplashScreenImage/" + mApplicationContext.getPackageName() + "/";
		File path2 = new File(path);
		// Runs mkdirs when the directory is absent or the path names a plain file; each package
		// gets its own folder under the shared root.
		if (  !path2.exists() || path2.isFile() ) {   
        	path2.mkdirs();
        }
		//数据库操作
		db = new PullServerDb(mApplicationContext);
		//handler用做子线程更新界面   
		mHandler = new Handler() { 
			// A Handler built without a Looper binds to the constructing thread's Looper, so both
			// cases below run on that thread, not on the worker threads; the constructor must
			// therefore run on a Looper thread such as the main thread.
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case NEWIMAGE:
						String strResult = msg.getData().getString("strResult");
						Log.d(LOGTAG,"SplashScreenImageUtil.handleMessage()NEWIMAGE..." + strResult);
						try {							
							Gson gson = new Gson();
							
							// Gson turns the JSON array into the shared ssis field; a malformed
							// reply throws into the catch below.
							ssis = gson.fromJson(strResult, SplashScreenImage[].class);
							// Images the database already records are skipped, so repeating the
							// same list starts no new downloads for them; each remaining image
							// gets its own thread.
							for(final SplashScreenImage ssi : ssis) {
								//检测是否已经下载过
								if(!db.existsSplashScreenImage(ssi.img_id)) {
									//下载操作放在另一个线程下
									new Thread(new Runnable() {							
										@Override
										public void run() {
											try {
												downloadFile(ssi);
											}catch (Exception e) {
												Log.e(LOGTAG,e.getMessage());
											}
										}
										}).start();
								}
							}							
						}catch (Exception e) {
							Log.e(LOGTAG, e.getMessage());
							// Clearing the singleton makes the next getInstance build a fresh
							// object with a new Handler and database.
							instance = null;
						}
						break;
					case FINISHDOWNLOAD:
						SplashScreenImage ssi = (SplashScreenImage) msg.getData().getSerializable("SplashScreenImage");
						Log.d(LOGTAG,"SplashScreenImageUtil.handleMessage()FINISHDOWNLOAD..." + MD5.md5Sum(path + ssi.img_id));
						//根据md5来判断是否完整下载
						if(ssi.img_id.equalsIgnoreCase(MD5.md5Sum(path + ssi.img_id))) {
							db.addSplashScreenImage(ssi);
						}
						break;						
				}
			}
		};
	}
	/**
	 * 要实现单例，保证一个应用程序只有一个实例，供activity调用
	 * @return
	 */
	public static SplashScreenImageUtil getInstance(Context context, int resid){
		// Later calls return the first instance and ignore their context and resid arguments.
		if(instance==null)
			instance = new SplashScreenImageUtil(context, resid);
		return instance;
	}
	@Override
	public Object clone() {
		throw new RuntimeException("SplashScreenImageUtil should not be cloned!");
	}
	
	/**
	 * 请求服务器获取最新图片数据
	 */
	private void run() {
		Log.d(LOGTAG, "SplashScreenImageUtil.run()...");
		
		//声明网络访问线程
	    new Thread(new Runnable() {
	    	@Override
			public void run() {
	    		String strResult = queryutil.getSplashScreenImageUrl();   
				//如果服务器返回为空，则不更新图片
				if(strResult!=null && !strResult.equals("-1") && !strResult.equals("[]")){
					msg = mHandler.obtainMessage();
					msg.what = NEWIMAGE;
					Bundle data = new Bundle();
					data.putString("strResult", strResult);
					msg.setData(data);
					msg.sendToTarget();
				}
			}
		}).start();
	    
	    
	}
	
	/**
	 * 调用此方法正式下载文件
	 * 
	 * @throws Exception
	 */
	public void downloadFile(final SplashScreenImage ssi) throws Exception {
		Log.d(LOGTAG, "SplashScreenImageUtil.downloadFile()...");
		
		// 取得inputStream，并进行读取
		URL myURL = new URL(ssi.img_url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();		
		// Fails when the server reports no length, since getContentLength returns -1 when it is
		// unknown; by this point getInputStream has already opened the stream.
		if (conn.getContentLength() <= 0) {
			throw new Exception("无法获知文件大小");
		}
		if (is == null) {
			throw new Exception("stream is null");
		}

		// 把下载好的图片保存在sd卡中
		FileOutputStream fos = new FileOutputStream(path + ssi.img_id);
		// The file is named by img_id inside path, the same name handleMessage hashes and
		// getSplashScreenImageDrawable decodes.
		byte[] buf = new byte[1024];

		// Copies in 1024-byte chunks until read returns -1; an exception during the copy
		// propagates before any message is posted, so the image is not recorded.
		for (;;) {
			// 循环读取
			int numread = is.read(buf);
			if (numread == -1) {
				break;
			}
			fos.write(buf, 0, numread);

		}
		is.close();
		fos.close();
		
		// Hands the finished image back to the Handler thread, where the MD5 check and database
		// write happen.
		msg = mHandler.obtainMessage();
		msg.what = FINISHDOWNLOAD;
		Bundle data = new Bundle();
		data.putSerializable("SplashScreenImage", ssi);
		msg.setData(data);
		msg.sendToTarget();
	}
	
	/**
	 * 获得Bitmap
	 * @return
	 */
	private Bitmap getSplashScreenImageBitmap() {
		
		// An empty id from the database means no image is recorded, and the method gives null
		// instead of decoding.
		String img_id = db.getSplashScreenImage();
		if(img_id.equals("")) {
			return null;
		}else {
			Bitmap bitmap = BitmapFactory.decodeFile(path + img_id);
			return bitmap;
		}
	}
	
	/**
	 * 获取上次下载的图片，没有则使用默认资源
	 */
	public Drawable getSplashScreenImageDrawable() {
		
		Drawable drawable;
		String img_id = db.getSplashScreenImage();
		if(img_id.equals("")) {
			// Falls back to the resource id passed to the first getInstance call.
			drawable = mApplicationContext.getResources().getDrawable(mResId);
		}else {
			Bitmap bitmap = BitmapFactory.decodeFile(path + img_id);
			drawable = new BitmapDrawable(bitmap);
		}	
		//更新本地缓存
		if(NetworkUtil.getNetStatus(mContext)) {
			run();
		}

		return drawable;
	}
	
	/**
	 * md5计算函数
	 */
	static class MD5 {
	    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
	        '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	    /**
	     * Each byte becomes two uppercase digits, high nibble first; masking before the unsigned
	     * shift stops sign extension, so byte -1 (0xFF) gives indexes 15 and 15, i.e. "FF".
	     */
	    public static String toHexString(byte[] b) {
	        StringBuilder sb = new StringBuilder(b.length * 2);
	        for (int i = 0; i < b.length; i++) {
	            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
	            sb.append(HEX_DIGITS[b[i] & 0xf]);
	        }
	        return sb.toString();
	    }
	    
	    public static String md5Sum(String filename) {
	        try {
	        	InputStream fis;
	        	byte[] buffer = new byte[1024];
	        	int numRead;
	        	MessageDigest md5;
	        	fis = new FileInputStream(filename);
	        	md5 = MessageDigest.getInstance("MD5");
	        	// Reads until read returns -1 and folds each chunk into the digest.
	        	while ((numRead = fis.read(buffer)) > 0) {
	        		md5.update(buffer, 0, numRead);
	        	}
	        	fis.close();
	        	return toHexString(md5.digest());
	        } catch (Exception e) {
	        	// Any failure, such as a missing file, is logged and returned as an empty string
	        	// instead of an exception.
	        	Log.e(LOGTAG, e.getMessage());
	            return "";
	        }
	    }
	}
}
