package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbdtek.gather.ums.UmsAgent;
import com.zalnelix.phone.android.analysis.common.StartupHook;
import com.zalnelix.phone.android.analysis.service.jiankangshixun.ServiceManager;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.common.CacheDirectory;
import com.zalnelix.phone.android.healthnews.pubblico.exception.RouteException;
import com.zalnelix.phone.android.healthnews.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.healthnews.pubblico.util.ImageUrlUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StreamUtils;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.zalnelix.phone.android.update.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页 
 */
public class Welcome extends Activity {
	
	private String pushUrl = null;
	
	private String msgId = null ; 
	
	/**
	 * Created in startServices and closed in onDestroy.
	 */
	private PullServerDb pullServerDb = null ; 

	/** 跳转处理 */
	private Handler handler = new WelcomeHandler(this,Looper.getMainLooper()) ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		//使用ums统计
		UmsAgent.setBaseURL("http://stats.example:82/index.php?");
		
		((TextView)findViewById(R.id.app_name)).setText(ImageUrlUtil.getAppName(this));
		
		// 创建外部存储图片文件夹
		CacheDirectory.createDirectory(Environment.getExternalStorageDirectory() + "/examplecorp/healthnews/pics/");
		
		AppUpdate.getInstance(this).init("YOUR_UPDATE_APP_ID", R.drawable.ic_launcher);
		//注册网络状态监听器 
		NetworkChangeReceiver.register(getApplicationContext());
		
		LinearLayout welcomeLayout = (LinearLayout) findViewById(R.id.welcome_layout);
		// Fades the layout from 40% opacity to fully opaque over one second, while the redirect
		// waits two seconds.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1f);
		alphaAnimation.setDuration(1000);
		welcomeLayout.startAnimation(alphaAnimation);
		//启动服务 
		this.startServices() ; 
		
		// 设置异常监听
		UmsAgent.onError(this);
		// 设置统计参数
		UmsAgent.setDefaultReportPolicy(this, 1);
		UmsAgent.postClientData(this);
		
		// These extras arrive when the push service opens this activity through the callback class
		// set in startServices.
		this.pushUrl = getIntent().getStringExtra("url") ; 
		this.msgId = getIntent().getStringExtra("msgId") ; 
		if(StringUtil2.isNotEmpty(pushUrl, true) && pushUrl.startsWith("news://")) {
			this.handleNewsScheme() ; 
		} else {
			this.navigateToHome() ; 
		}
	}

	
	/**
	 * 拷贝应用图标
	 */
	final void copyAppIcon() {
		
		// The copy runs only when external storage is mounted, and only if the icon file does not
		// exist yet, so an existing file is never overwritten.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File fileDirectory = new File(Environment.getExternalStorageDirectory(), "/healthnews/icon/");
			if (!fileDirectory.exists()) {
				fileDirectory.mkdirs();
			}
			File targetFile = new File(fileDirectory, "app_icon.jpg");
			if (!targetFile.exists()) {
				try {
					FileOutputStream target = new FileOutputStream(targetFile);
					Logger.i("开始拷贝应用图标.....");
					StreamUtils.copy(this.getResources().getAssets().open("app_icon.png"), target);
				} catch (FileNotFoundException e) {
					Logger.e(e.getMessage());
				} catch (IOException e) {
					Logger.e(e.getMessage());
				}
			}
			// This is logged whenever storage is mounted, whether or not a copy ran.
			Logger.i("使用SD卡中的应用图标.....");
		}
	}

	/**
	 * 跳转到主页 
	 */
	private void navigateToHome() {
		// SplashRedirect runs on the main-looper handler after 2000 ms.
		handler.postDelayed(new SplashRedirect(this), 2000) ; 
	}
	
	/**
	 * push协议处理
	 */
	private void handleNewsScheme() {
		//清除推送信息未读标志 
		if(this.msgId != null) {
			// pullServerDb is non-null here because onCreate calls startServices before this
			// method.
			this.pullServerDb.cleanMsgUnreadedFlag(this.msgId) ; 
		}
		pushUrl = pushUrl.replace("news://", "") ; 
		// For "type=web?url={...}", this gives ["type=web", "url={...}"]. With no '?', there is
		// one element and the method redirects to Home.
		String[] splittedArray = pushUrl.split("\\?") ; 
		if(splittedArray.length <= 1 ) {
			this.navigateToHome() ; 
			return ; 
		} else {
			// "type=web" splits into ["type", "web"]. A bare "type" leaves typeValue empty.
			String[] typeArray = splittedArray[0].split("=") ; 
			String typeValue = "" ; 
			if(typeArray.length > 1) {
				typeValue = typeArray[1] ; 
			}
			Logger.i("typeValue:" + typeValue) ; 
			if(!StringUtil2.isNotEmpty(typeValue, true)) {
				return ;
			} else {
				try {
					//app
					if("app".equals(typeValue)) {
						// For "type=app?page=a.B?p={...}", removing "type=app?" leaves
						// "page=a.B?p={...}" for openAppScheme to split again at '?'.
						this.openAppScheme(pushUrl.replace("type=app?", "")) ; 
					} else if("web".equals(typeValue)) {
						// Only the text between the first and second '?' is passed on.
						this.openWebScheme(splittedArray[1]) ; 
					} else if("url".equals(typeValue)) {
						this.openUrlScheme(splittedArray[1]) ; 
					} else {
						this.navigateToHome() ; 
					}
				} catch (RouteException e) {
					// Any routing failure falls back to the same delayed redirect as a normal
					// launch.
					this.navigateToHome() ; 
				}
			}
		}
	}

	/**
	 * 打开系统浏览器
	 * @param string
	 * @throws RouteException 
	 */
	private void openUrlScheme(String string) throws RouteException {
		String[] splitterArr = string.split("=") ; 
		
		if(splitterArr.length <= 1) {
			throw new RouteException() ;
		}
		
		//在系统浏览器之前加载首页  
		this.startActivity(new Intent(this,Home.class));
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(splitterArr[1]));
	    try {
	    	startActivity(intent);
	    } catch(ActivityNotFoundException  e) {
	    	// No activity can handle the VIEW intent, so the caller's fallback redirect runs.
	    	throw new RouteException() ;
	    }
	    this.finish() ;
	    
	}

	/**
	 * 打开WebActivity
	 * @param string
	 * @throws RouteException 
	 */
	private void openWebScheme(String string) throws RouteException {
		
		// A null or blank segment throws at the end of the method.
		if(StringUtil2.isNotEmpty(string, true)) {
			
			String[] valueArray = string.split("=") ; 
			
			if(valueArray.length <= 1) {
				throw new RouteException() ;
			}
			
			JSONObject jsonObject = null ;
			
			try {
				// The value after '=' must be a JSON object. A parse failure becomes a
				// RouteException.
				jsonObject = new JSONObject(valueArray[1]) ; 
			} catch (JSONException e) {
				throw new RouteException() ;
			}
			//显示WebActivity 
			Intent webIntent  = new  Intent(this,WebActivity.class);
			
			// Each JSON key becomes a String extra. optString turns numbers or booleans into their
			// text form, so the target must read every extra as a String.
			for(Iterator<String> keys = jsonObject.keys() ;keys.hasNext();) {
				String key = keys.next() ; 
				String paramValue = jsonObject.optString(key, "") ; 
				webIntent.putExtra(key, paramValue) ;
			}
			
			//在webview之前加载主页 
			this.startActivity(new Intent(this,Home.class));
		    this.startActivity(webIntent);
		    this.finish() ;
		    
		} else {
			//url参数不可为空
			throw new RouteException() ;
		}
	}

	/**
	 * 打开应用内指定页面
	 * @param string
	 * @throws RouteException 
	 */
	private void openAppScheme(String string) throws RouteException {
		
		// For "page=a.B?p={\"id\":\"5\"}", schemes[0] is "page=a.B" and schemes[1] is
		// "p={\"id\":\"5\"}".
		String[] schemes = string.split("\\?") ; 
		
		if(schemes.length <= 1) {
			throw new RouteException() ;
		}
		
		//解析页面跳转路径 
		String pageLinkPath = schemes[0] ; 
		
		String[] controlerArray = pageLinkPath.split("=") ; 
		
		if (controlerArray.length <= 1) {
			throw new RouteException() ;
		}
		
		// The text after '=' is used as a full activity class name, such as "a.B" in the example
		// above.
		String controlerValue = controlerArray[1] ; 
		
		if(!StringUtil2.isNotEmpty(controlerValue, true)) {
			//目标路径不可为空
			throw new RouteException() ;
		}
		
		JSONObject jsonObject = null ;
		
		String paramJson = schemes[1] ; 
		String[] valueParamArray = paramJson.split("=") ; 
		
		if (valueParamArray.length <= 1) {
			throw new RouteException() ;
		}
		
		try {
			jsonObject = new JSONObject(valueParamArray[1]) ; 
		} catch (JSONException e) {
			throw new RouteException() ;
		}
			
		Intent intent = new Intent();
		// The class is looked up in this app's own package. If it is not a declared activity,
		// startActivity throws ActivityNotFoundException.
		intent.setClassName(this, controlerValue);
		
		for(Iterator<String> keys = jsonObject.keys() ;keys.hasNext();) {
			String key = keys.next() ; 
			String paramValue = jsonObject.optString(key, "") ; 
			intent.putExtra(key, paramValue) ;
		}
		
		// Home is started first because Home must be loaded before the target. If the target is
		// missing, Home has already been started when the exception is turned into a
		// RouteException.
		try {
			//在返回跳转后，显示首页 ,主页必须加载
			this.startActivity(new Intent(this,Home.class));
			this.startActivity(intent) ;
		} catch(ActivityNotFoundException  e) {
			//找不到对应的activity
			throw new RouteException() ;
		}
		this.finish() ;
	}

	/**
	 * Starts both analytics services, sends the startup event, clears stored push messages, then
	 * configures and starts the push service.
	 */
	private void startServices() {
		//umeng配置
		MobclickAgent.onError(this);
		//发送启动统计 
		StartupHook.getInstance(this).SendMsg() ; 
		//清除推送消息 
		this.pullServerDb = new PullServerDb(this) ; 
		// Clears stored push messages through the same database that handleNewsScheme later uses
		// to clear an unread flag.
		this.pullServerDb.CleanALLPushMsg4Yaodian() ; 
		ServiceManager manger = new ServiceManager(this) ; 
		//推送回调的类名
		manger.setCallBackClass("com.zalnelix.phone.android.healthnews.pubblico.activity.Welcome");
		manger.setCallBackPackage("com.zalnelix.phone.android.healthnews");
		manger.setNotificationIcon(R.drawable.ic_launcher) ; 
		manger.setUrlPrefix("news://") ; 
		//启动推送服务
		manger.startService() ;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the splash screen cannot be dismissed before it redirects.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true ; 
		}
		return super.onKeyDown(keyCode, event) ; 
	}
	
	@Override
	protected void onResume() {
		//统计
	    UmsAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		//统计 
		UmsAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Closes the database opened in startServices.
		if(this.pullServerDb != null) {
			this.pullServerDb.closeDB() ; 
		}
		super.onDestroy();
	}
}
