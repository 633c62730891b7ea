/*
 * Lazily creates one shared client that reads server URLs and an app id from string resources and
 * a channel from manifest meta-data. It builds each request URL by joining strings and sends it
 * through GlobalUtil's httpGet or httpPost. Most methods log the URL and return the raw response
 * string. queryMsg, queryAndPostMsg, queryAppList and getRule instead parse the response with Gson
 * or org.json into beans or a map. The constructor calls init, which fills the URL, app id and
 * channel fields that every request reads.
 */
package com.zalnelix.phone.android.analysis.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.zalnelix.phone.android.analysis.bean.AppInfo;
import com.zalnelix.phone.android.analysis.bean.AppInfoAndNum;
import com.zalnelix.phone.android.analysis.bean.EventMsg;
import com.zalnelix.phone.android.analysis.bean.PushMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUtil {
	
	public static final String TAG = "QueryUtil";
	/**
	 * Shared instance, created by the first getInstance call.
	 */
	private static QueryUtil queryutil = null;
	private Context context;
	private GlobalUtil globalutils = null;
	
	private String baseurl = null;
	private String analysisurl = null;
	/**
	 * Value of the UMENG_CHANNEL manifest meta-data; it stays null when that key or the package
	 * info is missing.
	 */
	private String channle = null;
	private String version_check_url = null;
	private String splashscreen_image_url = null;
	private String rule_baseurl = null;
	
	private String app_id = null;
	
	private QueryUtil(Context context)
	{
		this.context = context;
		globalutils = GlobalUtil.getInstance();
		init(context);
	}
	
	/**
	 * After the first call, the context argument is ignored and the instance built with the first
	 * context is returned.
	 */
	public static QueryUtil getInstance(Context context)
	{
		if(queryutil == null){
			queryutil = new QueryUtil(context);
		}
		return queryutil;
	}
	
    @Override
    protected Object clone() throws CloneNotSupportedException
    {
    	// Refusing to clone keeps a second copy of the shared instance from being made.
    	throw new CloneNotSupportedException();
    }
    
	public void init(Context context)
	{
		
		// Each resource id is looked up by name through GlobalUtil.getResid, so these names must
		// exist as string resources in the app.
		app_id = context.getString(globalutils.getResid(context, "string", "Pull_app_id"));
		baseurl = context.getString(globalutils.getResid(context, "string", "Pull_server_base_url"));
		analysisurl = context.getString(globalutils.getResid(context, "string", "Pull_server_analysis_url"));
		version_check_url = context.getString(globalutils.getResid(context, "string", "pull_version_check_url"));
		splashscreen_image_url = context.getString(globalutils.getResid(context, "string", "pull_splashscreen_image_url"));
		rule_baseurl = context.getString(globalutils.getResid(context, "string", "pull_phone_rule_url"));
		try{
			
			// GET_META_DATA is required, or ai.metaData is not filled in and the channel is never
			// found.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA); 
			Bundle bundle = ai.metaData; 
			if(bundle != null && bundle.containsKey("UMENG_CHANNEL")){
				channle = (String) bundle.get("UMENG_CHANNEL");
				Log.i(TAG, "UMENG_CHANNEL: " + channle);
			}
		}catch(PackageManager.NameNotFoundException e)	{
			Log.e(TAG,e.getMessage(),e);
		}
	}
	
	
	public PushMessage queryMsg(String app_id, int msg_id)
	{
		// Uses the app_id parameter rather than the field; for example app_id "a1" and msg_id 5
		// give baseurl?app_id=a1&msg_id=5&type=check_msg.
		String url = baseurl + "?app_id=" + app_id + "&msg_id=" + msg_id + "&type=check_msg";
		Log.i(TAG, "queryMsg.url：" + ((url != null) ? url : "null"));
		
		String strResult = globalutils.httpGet(url);
		
		Log.i(TAG, "queryMsg.strResult：" + ((strResult != null) ? strResult : "null"));
		
		PushMessage msg = null;
		try{
			if(strResult != null){
		    	// The replies "-1" and "0" mean there is no message, so msg stays null; a null
		    	// reply or a Gson failure also returns null.
		    	if( strResult.equals("-1") || strResult.equals("0") ){
		    		
		    	}else{
		    		Gson gson = new Gson();
		    		msg = gson.fromJson(strResult, PushMessage.class);
		    	}
			}
			else 
				Log.e(TAG, "请求服务器错误!");
	    	
		}catch(Exception e){
			Log.e(TAG, e.getLocalizedMessage());
		}
		return msg;
	}
	
	public String PostMsg(String device_info)
	{
		String url = null;
		try{
			// device_info is URL-encoded as UTF-8; if that throws, url stays null and the null is
			// passed to httpGet.
			url = baseurl + "?device_info=" + URLEncoder.encode(device_info, "UTF-8") + "&type=post_msg";
			
		}catch(UnsupportedEncodingException e)	{
			Log.e(TAG,e.getMessage(),e);
		}
		Log.i(TAG, "PostMsg.url：" + ((url != null) ? url : "null"));
		
		String strResult = globalutils.httpGet(url);
		
		Log.i(TAG, "PostMsg.strResult：" + ((strResult != null) ? strResult : "null"));
		
		return strResult;
	}
	
	public PushMessage queryAndPostMsg(String app_id, int msg_id, String device_info)
	{
		String url = null;
		// The filter from GlobalUtil is appended without URL encoding.
		String filter = GlobalUtil.getInstance().getFilter(context);
		try{
			url = baseurl 
			+ "?app_id=" + app_id 
			+ "&msg_id=" + msg_id 
			+ "&device_info=" + URLEncoder.encode(device_info, "UTF-8") 
			+ "&type=check_and_post_msg&filter=" + filter;
		}catch(UnsupportedEncodingException e)	{
			Log.e(TAG,e.getMessage(),e);
		}
		Log.i(TAG, "queryAndPostMsg.url：" + ((url != null) ? url : "null"));
		
		String strResult = globalutils.httpGet(url);
		
		Log.i(TAG, "queryAndPostMsg.strResult：" + ((strResult != null) ? strResult : "null"));
		
		PushMessage msg = null;
		if(strResult != null){
	    	// Unlike queryMsg, Gson exceptions here are not caught and reach the caller.
	    	if( strResult.equals("-1") || strResult.equals("0") )
	    		return null;
	    	Gson gson = new Gson();
	    	msg = gson.fromJson(strResult, PushMessage.class);
		}
		else 
			Log.e(TAG, "请求服务器错误!");
		return msg;
	}
	
	public String addNum(String type, String app_id, String msg_id)
	{	    
		// The type argument is sent as sub_type, and the log tags below say addViewNum.
		String url = baseurl + "?app_id=" + app_id + "&msg_id=" + msg_id + "&type=add_num&sub_type=" + type;
		Log.i(TAG, "addViewNum.url：" + ((url != null) ? url : "null"));
		
		String strResult = globalutils.httpGet(url);
		
		Log.i(TAG, "addViewNum.strResult：" + ((strResult != null) ? strResult : "null"));
		return strResult;
		
	}
	
	public AppInfoAndNum queryAppList(int start, int rows)
	{
		// Uses a fixed host instead of baseurl; channle and app_id are appended only when
		// non-null, so start 0 and rows 10 with neither set end in &start=0&rows=10.
		String url = "http://service.example/phone.php"
				+ "?mod=recommend_app&type=get_list"
				+ "&start=" + start
				+ "&rows=" + rows
				+ ((channle != null) ? ("&channle=" + channle) : "")
				+ ((app_id != null) ? ("&app_id=" + app_id) : "");

		Log.i(TAG, "queryAppList.url：" + ((url != null) ? url : "null"));
		
		String strResult = globalutils.httpGet(url);
		
		Log.i(TAG, "queryAppList.strResult：" + ((strResult != null) ? strResult : "null"));
		
		AppInfoAndNum infos = null;
		if(strResult != null){
	    	// "-1" returns null, while "-2" returns an AppInfoAndNum flagged empty with no list or
	    	// count.
	    	if( strResult.equals("-1") || strResult.equals("-2") )
	    	{
	    		if(strResult.equals("-2")){
	    			infos = new AppInfoAndNum();
	    			infos.empty = true;
	    		}
	    	}
	    	else{
	    		int num;
	    		String content;
	    		try{
	    			// Expects an object holding an int response_num and a content array; the array
	    			// is turned back into text so Gson can map it to AppInfo[]; malformed JSON
	    			// returns null.
	    			JSONObject json = new JSONObject(strResult);
	    			num = json.getInt("response_num");
	    			content = json.getJSONArray("content").toString();
	    		}catch(JSONException e){
	    			Log.e(TAG,e.getMessage());
	    			return infos;
	    		}
	    		Gson gson = new Gson();
	    		AppInfo[] msgs = gson.fromJson(content, AppInfo[].class);
	    		infos = new AppInfoAndNum();
	    		infos.applist = msgs;
	    		infos.num = num;
	    		// Echoes the requested start so the caller can tell which page this result covers.
	    		infos.start = start;
	    	}
		}
		else 
			Log.e(TAG, "请求服务器错误!");
		return infos;
	}
	
	public String postCollectedInfo(String collected_info)
	{
		String result = null;
		String url;
		// The action name is appended to analysisurl with no separator.
		url = analysisurl + "get_collected_info";
		Log.i(TAG, "PostCollectedInfo.url：" + ((url != null) ? url : "null"));
		HashMap<String, String> postdata = new HashMap<String, String>();
		// The whole collected_info string goes in as a single field of the map passed to httpPost.
		postdata.put("collected_info", collected_info);
		Log.i(TAG, "PostCollectedInfo.postdata：" + postdata.toString());
		result = globalutils.httpPost(url, postdata);
		Log.i(TAG, "PostCollectedInfo.strResult：" + ((result != null) ? result : "null"));
		return result;
	}
	
	public String postFeedbackMessage(String msg)
	{
		String result = null;
		String url;
		url = analysisurl + "send_feedback";
		Log.i(TAG, "postFeedbackMessage.url：" + ((url != null) ? url : "null"));
		HashMap<String, String> postdata = new HashMap<String, String>();
		postdata.put("msg", msg);
		Log.i(TAG, "postFeedbackMessage.postdata：" + postdata.toString());
		result = globalutils.httpPost(url, postdata);
		Log.i(TAG, "postFeedbackMessage.strResult：" + ((result != null) ? result : "null"));
		return result;
	}
	
	public String getFeedbackMessage(String uid)
	{
		String result = null;
		String url;
		// The added parameters start with & and uid is not encoded, so the URL only forms a valid
		// query if analysisurl already opens one.
		url = analysisurl + "get_feedback"
				+ "&device_uid=" + uid
				+ "&msg_type=devReply"
				+ "&app_id=" + app_id;
		Log.i(TAG, "getFeedbackMessage.url：" + ((url != null) ? url : "null"));
		result = globalutils.httpGet(url);
		return result;
	}
	
	public String versionNameCheck()
	{
		// The installed version comes from GlobalUtil.getAppVersion and is sent as the version
		// parameter.
		String url = version_check_url + "&os=android&type=check&app_id=" + app_id + "&version=" + globalutils.getAppVersion(context);
		Log.i(TAG, "versionNameCheck.url：" + ((url != null) ? url : "null"));
		
		String strResult = globalutils.httpGet(url);
		
		Log.i(TAG, "versionNameCheck.strResult：" + ((strResult != null) ? strResult : "null"));
		
		return strResult;
	}
	
	public String getSplashScreenImageUrl()
	{
		// The app id is appended directly to the end of the configured URL.
		String url = splashscreen_image_url + app_id;
		Log.i(TAG, "getSplashScreenImageUrl.url：" + ((url != null) ? url : "null"));
		
		String strResult = globalutils.httpGet(url);
		
		Log.i(TAG, "getSplashScreenImageUrl.strResult：" + ((strResult != null) ? strResult : "null"));
		
		return strResult;
	}
	
	public String postEventMsg(EventMsg event_msg, String type)
	{
		String result = null;
		String url;
		url = analysisurl + "post_event_msg&type=" + type;
		Log.i(TAG, "postEventMsg.url：" + ((url != null) ? url : "null"));
		HashMap<String, String> postdata = new HashMap<String, String>();
		Gson gson = new Gson();
		// The EventMsg is turned into JSON by Gson and sent as the single event_info field.
		postdata.put("event_info", gson.toJson(event_msg));
		Log.i(TAG, "postEventMsg.postdata：" + postdata.toString());
		result = globalutils.httpPost(url, postdata);
		Log.i(TAG, "postEventMsg.strResult：" + ((result != null) ? result : "null"));
		return result;
	}
	
	public HashMap<String,String> getRule(){
		
		// The app id goes directly after rule_baseurl, followed by the channel as channel_name.
		String url = rule_baseurl + app_id + "&channel_name=" + channle;
		Log.i(TAG, "getRule.url：" + ((url != null) ? url : "null"));
		
		String strResult = globalutils.httpGet(url);
		
		Log.i(TAG, "getRule.strResult：" + ((strResult != null) ? strResult : "null"));
		
		HashMap<String,String> rule = new HashMap<String,String>();
		if(strResult != null){
			// The exact reply for an empty rule list skips parsing and returns an empty map; a
			// null reply also returns an empty map.
			if(!strResult.equals("{\"rule_list\":[]}")){
				try {
					// rule_list must be a JSON object whose values are read as strings, so
					// {"rule_list":{"a":"1"}} gives a map with a mapped to 1.
					JSONObject josn_arr = new JSONObject(strResult).getJSONObject("rule_list");
					for (Iterator<String> iter = josn_arr.keys(); iter.hasNext();) 
					{
						String key = iter.next();
						String value = josn_arr.getString(key);
						rule.put(key, value);
					}
				} catch (JSONException e) {
					Log.e(TAG,e.getMessage(),e);
					// Clearing drops any entries added before the failure, so a caller gets either
					// every rule or none.
					rule.clear();
				}
				
			}
		}
		
		return rule;
		
	}
}
