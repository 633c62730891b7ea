/*
 * Holds one shared helper object that the app reaches through getInstance. It reads package
 * details (version name, channel metadata, resource strings) and keeps push settings in one
 * private preferences file: filter, mute window and notification switch. It also sends HTTP GET
 * and form POST requests and returns the response body, and it formats MD5 digests and timestamps.
 * The context and app id fields only hold what callers set; no method here fills them in.
 */
package com.zalnelix.phone.android.analysis.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GlobalUtil {

	private static final String LOGTAG = LogUtil.makeLogTag(GlobalUtil.class);
	
	/**
	 * Timeouts are in milliseconds, as HttpConnectionParams expects, so 10000 means 10 seconds;
	 * httpGet and httpPost both use them.
	 */
	private final int CONNECTIONTIMEOUT = 10000;//设置请求超时10秒钟
	private final int SOTIMEOUT= 10000;//设置等待数据超时10秒钟
	/**
	 * Created lazily by getInstance on the first call, then returned by every later call.
	 */
	private static GlobalUtil instance;
	private Context context;  
	private SharedPreferences sharedPrefs;
    //用于Pull消息推送地址所需的app_id
    private String app_id; 
    //版本号
    private String version = "1.2";
	
	private GlobalUtil() {  
		Log.i(LOGTAG,"GlobalUtil");
	}  
  
	 
	 public static GlobalUtil getInstance(){  
	        if(instance == null){  
	            instance = new GlobalUtil();  
	        }  
	        return instance;  
	    }  
	  
		/**
		 * Throwing here means the shared instance cannot be duplicated through clone.
		 */
		@Override  
	    public Object clone() {  
	        throw new RuntimeException("GlobalUtil should not be cloned!");  
	    }  
		    
		public Context getContext() { 
	        return this.context; 
	    } 
		
	    /**
	     * Returns the context it was given, so a caller can assign and use it in one expression.
	     */
	    public Context setContext(Context context) { 
	        return this.context = context; 
	    }  
	    public String getVersion(){
	    	return this.version;
	    }
	    /**
	     * 获取app版本号
	     * @param context
	     * @return   
	     */ 
	    public String getAppVersion(Context context){
	    	// Stays empty if the package lookup fails, so callers get "" and never null.
	    	String versionname="";
	    	try{
	    		PackageManager pm = context.getPackageManager();
	    		PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
	    		versionname= pi.versionName;
	    		Log.i(LOGTAG,"versionname="+versionname);
	    		
	    	}catch(PackageManager.NameNotFoundException e){
	    		versionname="";
	    	}  	
	    	return versionname;
	    }

	    /**
	     * 获得友盟渠道号
	     * @param context
	     * @return
	     */
	    public  String getChannelName(Context context) {
	        // The result is null when the metadata bundle or the UMENG_CHANNEL key is missing, but
	        // "" when the package itself is not found; callers must handle both.
	        String channelName = null;
	        try {
	            PackageManager packageManager = context.getPackageManager();
	            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	            Bundle metaData = applicationInfo.metaData;
	            if (metaData != null && metaData.containsKey("UMENG_CHANNEL")) {
	            	channelName = (String)metaData.get("UMENG_CHANNEL");
	            	Log.i(LOGTAG,"UMENG_CHANNEL: "+channelName);
	            }
	        } catch (PackageManager.NameNotFoundException e) {
	            Log.e(LOGTAG, e.getMessage(), e);
	            channelName = "";
	        }
	        return channelName;
	    }
	    
	    //获取app名称
	    public String getAppName(Context context){
	    	// The id comes from the reflective getResid lookup, not from a compiled R reference,
	    	// so this works without importing the app's R class.
	    	return context.getString(getResid(context,"string","app_name"));
	    }
	    
	   //获取Pull的app_id
	    public String getAppId(Context context){
	    		return context.getString(getResid(context,"string","Pull_app_id"));
	    }
	    
	    /**
	     * Returns only the value stored through setAppId; it does not read the Pull_app_id
	     * resource the way getAppId(Context) does.
	     */
	    public String getAppId(){
	    		return app_id;
	    }
	    public void setAppId(String app_id){
	    	this.app_id= app_id;
	    }
		    
	    /**
	     * 获得Pull过滤关键字
	     * @param context
	     * @return filter
	     */
	    public String getFilter(Context context){
	    	// Every settings method reopens the same pull_client_preferences file and overwrites
	    	// the sharedPrefs field, so the field always holds the file from the latest call.
	    	sharedPrefs = context.getSharedPreferences("pull_client_preferences", android.content.Context.MODE_PRIVATE);  //私有数据,保存在pull_client_preferences.xml文件
	    	String filter=sharedPrefs.getString("NOTIFICATION_FILTER", "");
	    	return filter;
	    }
	    /**
	     * 设置Pull过滤关键字
	     * @param context
	     * @param filter
	     */
	    public void setFilter(Context context,String filter){
	    	sharedPrefs = context.getSharedPreferences("pull_client_preferences", android.content.Context.MODE_PRIVATE);  //私有数据,保存在pull_client_preferences.xml文件
	    	SharedPreferences.Editor editor=sharedPrefs.edit();
	    	editor.putString("NOTIFICATION_FILTER", filter);  
	    	// commit writes synchronously and returns a success flag, which is ignored here.
	    	editor.commit();	    
	    }
	    
	    
	    /**
	     * 获得Pull静音时间
	     * @param context
	     * @return mute_time
	     */
	    public String getMuteTime(Context context){
	    	sharedPrefs = context.getSharedPreferences("pull_client_preferences", android.content.Context.MODE_PRIVATE);  //私有数据,保存在pull_client_preferences.xml文件
	    	String mute_time=sharedPrefs.getString("MUTE_TIME", "");
	    	return mute_time;
	    }
	    /**
	     * 设置Pull静音时间
	     * @param context
	     * @param mute_time
	     */
	    public void setMuteTime(Context context,String mute_time){
	    	sharedPrefs = context.getSharedPreferences("pull_client_preferences", android.content.Context.MODE_PRIVATE);  //私有数据,保存在pull_client_preferences.xml文件
	    	SharedPreferences.Editor editor=sharedPrefs.edit();
	    	editor.putString("MUTE_TIME", mute_time);  
	    	editor.commit();	    
	    }
	    /**
	     * 是否是Pull静音时间
	     * @param context
	     * @return 当前时间是否在静音时间段内
	     */
	    public boolean isMuteTime(Context context){
	    	String mute_time =this.getMuteTime(context);
	    	// The stored value is expected as "HH:mm-HH:mm". An empty or dash-less value means no
	    	// mute window, so the method returns false.
	    	if(mute_time != null && mute_time.contains("-")){
	    		String[] mute_times = mute_time.split("-");
	    		String start_time = mute_times[0];
	    		String end_time = mute_times[1];
	    		Calendar c = Calendar.getInstance();
	    		int h = c.get(Calendar.HOUR_OF_DAY);
	    		int m = c.get(Calendar.MINUTE);
	    		// The current time is zero-padded to HH:mm, so plain string comparison matches
	    		// clock order. The stored bounds must use the same padding: "9:00" would sort
	    		// after "10:00".
	    		String time = String.format("%02d", h)+":"+String.format("%02d", m);
	    		Log.d(LOGTAG,start_time+"-"+end_time+"|"+time);
	    		Log.d(LOGTAG,time.compareTo(start_time)+"|"+time.compareTo(end_time));
	    		// 开始时间大于结束时间表示跨越午夜
	    		if(start_time.compareTo(end_time) >0){
	    			if(time.compareTo(start_time)>=0 || time.compareTo(end_time) <= 0){
	    				return true;
	    			}   			
	    		}else{
	    			// Example "12:00-14:00": 13:05 lies between the bounds and returns true. Both
	    			// ends count as inside, so 14:00 itself is muted.
	    			if(time.compareTo(start_time)>=0 && time.compareTo(end_time) <= 0){
	    				return true;
	    			}	    			
	    		}   		
	    	}
	    	return false;
	    }
	    
	    public boolean isNotificationEnabled(Context context) {
			// Notifications are enabled by default.
			sharedPrefs = context.getSharedPreferences("pull_client_preferences", android.content.Context.MODE_PRIVATE);  //私有数据,保存在pull_client_preferences.xml文件
	    	// The default of true means notifications stay on until this key is stored as false.
	    	boolean notification_is_on=sharedPrefs.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
			return notification_is_on;	
	    }	
	    
	    /**
		 * 取得定义的资源id
		 * @param context ：上下文变量
		 * @param defType : String 的值例如："string","raw","drawable"等
		 * @param resname : 资源变量名
		 * @return 资源id号 
		 */
	    public int getResid(Context context,String defType,String resname){
	    	int id=0;
	    	try{
	    		// Builds the nested class name, such as "<package>.R$string", from
	    		// context.getPackageName(), so the R class must live in a package with that exact
	    		// name.
	    		Class<?> rClass=Class.forName(context.getPackageName()+".R$"+defType);// 获得内部类R$string的class对象    		
	    		Field myField =rClass.getField(resname);// 获得变量id的Field  	 	     
		    	// For a static field, Field.get ignores its argument, so the value read is the
		    	// resource id constant itself.
		    	id=Integer.parseInt( myField.get(myField.getName()).toString() );		    	
				
	    	}catch (Exception e) {	    
	    		// Any failure (missing class, missing field, access error) is logged and leaves id
	    		// at 0.
	    		Log.e(LOGTAG, e.getMessage(), e);
	    	}
	    	return id; 
	    }
	    
	    /**
	     * http Get方式上传数据
	     * @param url 地址
	     * @return
	     */
	    public String httpGet(String url){
	    	String str=null;
	    
	        HttpGet httpRequest;
	    	try{	 
	    		httpRequest=new HttpGet(url);
	    		HttpParams httpParameters = new BasicHttpParams();
	            // 设置请求超时10秒钟  
	            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTIONTIMEOUT);  
	            // 设置等待数据超时10秒钟  
	            HttpConnectionParams.setSoTimeout(httpParameters, SOTIMEOUT);  
	    		// A new client is built for each request, with a 10-second limit for connecting
	    		// and 10 seconds for waiting on data.
	    		HttpClient httpclient =new DefaultHttpClient(httpParameters);
	    		HttpResponse httpResponse = httpclient.execute(httpRequest); 
	        	// Only a 200 status yields the body. Any other status, or any exception, leaves
	        	// the result null.
	        	if(httpResponse.getStatusLine().getStatusCode() ==200){ 
	
		        	  str= EntityUtils.toString(httpResponse.getEntity()); 
		         
		        }else{
		        	Log.e(LOGTAG, "GET请求错误!");
		        }
	    	}catch (Exception e) {	    
	    		Log.e(LOGTAG, e.getMessage(), e);		
	    	}    	    	
	    	return str;
		    	 
	    }
	    /**
	     * http Post方式上传数据
	     * @param url 地址
	     * @param data 数据
	     * @return
	     */
	    public String httpPost(String url ,Map<String, String> data){
	    	String str=null;
	         
	    	try{

	    		HttpPost httpRequest = new HttpPost(url); 
	    		// Any encoding error from createEntity falls into the catch below, so the method
	    		// returns null instead of throwing.
	    		HttpEntity entity = createEntity(data);
	            httpRequest.setEntity(entity);  
	            HttpParams httpParameters = new BasicHttpParams();
	            // 设置请求超时10秒钟  
	            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTIONTIMEOUT);  
	            // 设置等待数据超时10秒钟  
	            HttpConnectionParams.setSoTimeout(httpParameters, SOTIMEOUT);  
	            HttpClient httpclient =new DefaultHttpClient(httpParameters);
	            HttpResponse httpResponse = httpclient.execute(httpRequest); 
	            if(httpResponse.getStatusLine().getStatusCode() == 200){ 
	        	
		        	   str= EntityUtils.toString(httpResponse.getEntity());
		         
		            }else{
		            	Log.e(LOGTAG, "Pos请求错误!");
		            }
	    	}catch (Exception e) {	    
	        		Log.e(LOGTAG, e.getMessage(), e);		
	        	}    	    	
	    	return str;
	    }
	    /**
	     * 将数据构造为UTF-8编码的表单实体
	     * @param data 数据
	     * @return
	     */
	    public static HttpEntity createEntity(Map<String, String> data)
	            throws UnsupportedEncodingException {
	        List<NameValuePair> array = new ArrayList<NameValuePair>();
	        Iterator<String> iterator = data.keySet().iterator();
	        while (iterator.hasNext()) {
	            String key = iterator.next();
	            // Each map entry becomes one form pair; String.valueOf turns a null value into the
	            // text "null". Example: {"a":"1","b":"x y"} encodes as a=1&b=x+y, in the map's own
	            // iteration order.
	            array.add(new BasicNameValuePair(key, String.valueOf(data.get(key))));
	        }
	        return new UrlEncodedFormEntity(array, HTTP.UTF_8);
	    }
	    
	    /**
	     * 求一个字符串的md5值
	     * @param val 字符串
	     * @return md5 value
	     */
	    public String getMD5(String val) {
	        MessageDigest md5 = null;
	        try {
	            md5 = MessageDigest.getInstance("MD5");
	        } catch (NoSuchAlgorithmException e) {
	            Log.e(null, e.getMessage(), e);
	        }
	        // getBytes uses the platform default charset, so non-ASCII input hashes to whatever
	        // bytes that charset produces.
	        md5.update(val.getBytes());
	        byte[] m = md5.digest();//加密
	        return getString(m);
	    }
	    
	    /**
	     * Turns a digest into lowercase hex, two characters per byte, so MD5 gives 32 characters.
	     */
	    private String getString(byte[] b){           
	        StringBuffer sb = new StringBuffer("");
	        for(int i = 0; i < b.length; i ++){
	            int value = b[i];
	            if (value < 0){
	                // Java bytes are signed; adding 256 maps, for example, -1 to 255, which prints
	                // as "ff".
	                value += 256;
	            }
	            if (value < 16){
	                // Pads single-digit values, so byte 10 prints as "0a" and not "a".
	                sb.append("0");
	            }
	            sb.append(Integer.toHexString(value));
	        }
	        return sb.toString();
	    }  
	    /**
	     * 时间戳转日期
	     * @param timestamp 	长整型时间戳
	     * @param type：	YYYY-MM	或		YYYY-MM-DD或		YYYY-MM-DD HH:MM:SS
	     * @return
	     */
	    public  String timestamp2Date(long timestamp,String type){
	    	Calendar calendar = Calendar.getInstance();
	    	calendar.setTimeInMillis(timestamp);
	    	String result="";
	    	// The type is matched ignoring case. Any other pattern returns "". Fields come from
	    	// the default time zone, so timestamp 0 gives "1970-01-01" only where that zone is
	    	// UTC.
	    	if(type.equalsIgnoreCase("YYYY-MM-DD")){
	    		// Calendar.MONTH counts from 0, so 1 is added to print January as 01.
	    		result = calendar.get(Calendar.YEAR)+"-"+String.format("%02d",(calendar.get(Calendar.MONTH)+1))+"-"+String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH));
	    	}else if(type.equalsIgnoreCase("YYYY-MM-DD HH:MM:SS")){
	    		result = calendar.get(Calendar.YEAR)+"-"+String.format("%02d",(calendar.get(Calendar.MONTH)+1))+"-"+String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH))
	    				+" "+String.format("%02d",calendar.get(Calendar.HOUR_OF_DAY))+":"+String.format("%02d",calendar.get(Calendar.MINUTE))+":"+String.format("%02d",calendar.get(Calendar.SECOND));
	    	}else if(type.equalsIgnoreCase("YYYY-MM")){
	    		result = calendar.get(Calendar.YEAR)+"-"+String.format("%02d",(calendar.get(Calendar.MONTH)+1));
	    	}
	    	return result;
	    }
}
