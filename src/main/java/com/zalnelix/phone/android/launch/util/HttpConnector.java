/*
 * Wraps Apache HttpClient for GET and POST requests and turns JSON replies into string maps. Some
 * methods send through the client returned by GlobalContext.getInstance(), while httpGet, httpPost
 * and postStringFromHttpsUrl each build a new DefaultHttpClient with 5000 ms connect and read
 * timeouts. Failures are reported by returning null instead of throwing. The JSON helpers chain
 * together: an array string is parsed into a JSONArray, each element goes through getJSONObject
 * and then getHashMapFromJSONObject, and elements that cannot be read are skipped.
 */
package com.zalnelix.phone.android.launch.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnector {
	
    /**
     * 根据URL直接读取字符串行
     * @param url
     * @return
     */
	public static InputStream getInputStream(String url) {
		// The entity stream is returned unread, so the caller must read and close it. The result
		// is null when the response has no entity or the request throws.
		GlobalContext gctx = GlobalContext.getInstance();
		HttpGet get = new HttpGet(url);
		InputStream is = null;
        try {
            HttpResponse resp = gctx.getHttpClient().execute(get);
            HttpEntity entity = resp.getEntity();
            if (entity != null) {
            	is = entity.getContent();
            	Logger.verbose("request url : " + url);
            }
	    } catch (Exception e) {
	    	// Aborting the failed request releases its connection before null is returned.
	    	get.abort();
	    	Logger.error("request url : " + url + " exception:" + e.getMessage(), e);
	    }
        return is;
	}

	/**
	 * 提交https地址的请求，返回json数据
	 * @param path
	 * @return
	 */
	public static String getStringFromHttpsUrlWithMoreParams(String path, Object... parameter) {
		String result = null;
		try {
			int i = 0;
			for (int len = parameter.length; i < len; i++) {
				if (StringUtil.isEmpty(parameter[i])) {
					parameter[i] = "";
				} else {
					parameter[i] = URLEncoder.encode((String) parameter[i], "UTF-8");
				}
			}
			path = MessageFormat.format(path, parameter);
			
			// Set to "" so that a non-200 status yields an empty string, while encoding and I/O
			// failures below yield null.
			result = "";
			HttpGet httpget = new HttpGet(path);
			GlobalContext gctx = GlobalContext.getInstance();
			try {
				HttpResponse response = gctx.getHttpClient().execute(httpget);
				if (response.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(response.getEntity());
				} 
			} catch (ClientProtocolException e) {
				result = null;
				Logger.e("getArrayFormUrl --- the ClientProtocolException exception");
			} catch (IOException e) {
				result = null;
				Logger.e("getArrayFormUrl --- the IOException exception");
			}
		} catch (UnsupportedEncodingException e1) {
			Logger.e("getArrayFormUrl --- the unsupported encoding exception");
			result = null;
		}
		return result;
	}
	
    
	/**
	 * Reads the whole response body into memory whatever the status code. The result is null when
	 * there is no entity or an exception occurs.
	 */
	public static byte[] getFromUrl(String url) {
		GlobalContext gctx = GlobalContext.getInstance();
		HttpGet get = new HttpGet(url);
		byte[] bytes = null;
        try {
            HttpResponse resp = gctx.getHttpClient().execute(get);
            HttpEntity entity = resp.getEntity();
            if (entity != null) {
            	bytes = EntityUtils.toByteArray(entity);
            	Logger.verbose("request url : " + url);
            }
	    } catch (Exception e) {
	    	get.abort();
	    	Logger.error("request url : " + url + " exception : " + e.getMessage(), e);
	    }
        return bytes;
	}
	
	public static String getStringFromUrl(String url, String charset) {
		byte[] result = getFromUrl(url);
		try {
			if (result != null) {
				// A charset that StringUtil.valid rejects falls back to UTF-8. The method returns
				// null when the fetch failed or the charset name is not supported.
				return new String(result, (!StringUtil.valid(charset) ? "UTF-8" : charset) );
			}
		} catch(UnsupportedEncodingException ex) {
			return null;
		}
		
		return null;
	}
	
	public static String getStringFromUrl(String url) {
		return getStringFromUrl(url, "UTF-8");
	}
	/**
     * 以POST方式直接提交数据到URL地址，并从返回中读取字符结果
     * @param url
     * @param data
     * @return
     */
	public static String postData(String url, Map<String, String> data) {
		
		HttpPost post=new HttpPost(url);
		HttpResponse httpResponse=null;
		HttpEntity postEntity=null;
		try {
			// An encoding failure is swallowed, which leaves postEntity null, so the method
			// returns null. A null data map is not handled here and throws from createEntity.
			postEntity=createEntity(data);
		} catch (UnsupportedEncodingException e) {
		}		
		if (postEntity!=null)
		{
			String result=null;
			post.setEntity(postEntity);
			HttpClient httpClient= GlobalContext.getInstance().getHttpClient();
			try{
				httpResponse=httpClient.execute(post);	
				// Only a 200 response body is returned, decoded as UTF-8. Any other status, a
				// protocol error or an I/O error gives null.
				if (httpResponse.getStatusLine().getStatusCode()==200) {
					HttpEntity responseEntity=httpResponse.getEntity();
					result=EntityUtils.toString(responseEntity,"UTF-8");
					return result;
				}else 
					return null;
			}catch (ClientProtocolException err) {
				return null;
			}
			catch(IOException err)
			{
				return null;
			}
		}		
			return null;	
	}
	
	/**
	 * 将配置文件转化为http请求需要的post参数
	 * @param properties 配置文件
	 * @return HttpEntity http请求需要的post参数
	 * */
	public static HttpEntity createEntity(Map<String,String> properties) throws UnsupportedEncodingException{
		List <NameValuePair> pairs=new ArrayList<NameValuePair>();
		HttpEntity postEntity;
		for (String key : properties.keySet()) {
			// String.valueOf turns a null value into the text "null", so {"a": null} is sent as
			// a=null instead of being dropped.
			pairs.add(new BasicNameValuePair(key, String.valueOf(properties.get(key))));
		}
        postEntity= new UrlEncodedFormEntity(pairs, "UTF-8");
		return postEntity;
	}
	/**
     * 以POST方式直接提交数据到URL地址，并从返回中读取字符结果
     * @param url
     * @param data
     * @return
     */
	public static String postData(String url, Map<String, Object> data,boolean isMultiPart) {
		
		HttpPost post=new HttpPost(url);
		HttpResponse httpResponse=null;
		HttpEntity postEntity=null;
		try {
			// Same flow as the two-argument postData, except the entity comes from
			// createEntity(map, isMultiPart), so files and byte arrays can be uploaded.
			postEntity=createEntity(data,isMultiPart);
		} catch (UnsupportedEncodingException e) {
		}		
		if (postEntity!=null)
		{
			String result=null;
			post.setEntity(postEntity);
			HttpClient httpClient= GlobalContext.getInstance().getHttpClient();
			try{
				httpResponse=httpClient.execute(post);	
				if (httpResponse.getStatusLine().getStatusCode()==200) {
					HttpEntity responseEntity=httpResponse.getEntity();
					result=EntityUtils.toString(responseEntity,"UTF-8");
					return result;
				}else 
					return null;
			}catch (ClientProtocolException err) {
				return null;
			}
			catch(IOException err)
			{
				return null;
			}
		}		
			return null;	
	}
	
	/**
	 * 将配置文件转化为http请求需要的post参数
	 * @param map 配置文件
	 * @return HttpEntity http请求需要的post参数
	 * */
	public static HttpEntity createEntity(Map<String,Object> map,boolean isMulti) throws UnsupportedEncodingException{
		HttpEntity postEntity;
		// Multipart mode skips null values. A File is sent as a file part, and a byte[] is sent
		// under the fixed file name "upload.jpg". Every other value is sent as UTF-8 text/plain.
		if(isMulti){
			MultipartEntity mutilPartEntity = new MultipartEntity();
			for (String key : map.keySet()) {
				
				Object value=map.get(key);
				if(value==null) continue;
				if(value instanceof File){
					File file = (File) value;
					mutilPartEntity.addPart(key, new FileBody(file));
				}else if(value instanceof byte[]){
					byte[] fileContent=(byte[]) value;
					mutilPartEntity.addPart(key, new ByteArrayBody(fileContent, "upload.jpg"));
				}else{
					StringBody body=StringBody.create(String.valueOf(value), "text/plain", Charset.forName("UTF-8"));
				    mutilPartEntity.addPart(key, body);
				}
			}
			return mutilPartEntity;
		}else{
			// Form mode does not skip nulls. Each value goes through String.valueOf, so null
			// becomes "null" and a File becomes its path text.
			List <NameValuePair> pairs=new ArrayList<NameValuePair>();
			for (String key : map.keySet()) {
				pairs.add(new BasicNameValuePair(key, String.valueOf(map.get(key))));
			}
			postEntity= new UrlEncodedFormEntity(pairs, "UTF-8");
		}
		return postEntity;
	}
	private static final String TAG = "HttpConnector";
	
	/**
	 * Both timeouts are in milliseconds, so 5000 means 5 seconds. They apply only to the clients
	 * these methods create themselves, not to the GlobalContext client.
	 */
	private static final int SOTIMEOUT = 5000;
	private static final int CONNECTIONTIMEOUT = 5000;
	
	public static String httpGet(String url){
		String result = null;       
        try {             
                // Http Get request             
                HttpGet httpRequest = new HttpGet(url);                             
                            
                //set httpRequestParams             
                HttpParams httpParameters = new BasicHttpParams();             
                HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTIONTIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParameters, SOTIMEOUT); 
                            
                // A fresh client per call keeps the timeouts separate from other requests.
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                            
                HttpResponse httpResponse = httpclient.execute(httpRequest);             
                if(httpResponse.getStatusLine().getStatusCode() == 200){                 
                      
                        // The body is returned only on status 200 and is read as UTF-8 by
                        // retrieveInputStream. Every exception is swallowed, leaving the result
                        // null.
                        result = retrieveInputStream(httpResponse.getEntity());
                        
                }                          
        } catch (ClientProtocolException e) {                            
                
        } catch (IOException e) {                
                
        } catch (Exception e){                
                
        }
                     
        return result;
	}
	
	public static String retrieveInputStream(HttpEntity httpEntity){
	     
        // getContentLength returns -1 when the length is unknown, and then 10000 is used instead.
        // The value sets both the builder capacity and the read chunk size. For example, a
        // declared length of 250 reads in chunks of 250 chars until read returns -1, so text with
        // multibyte characters is still read in full.
        int length = (int)httpEntity.getContentLength();
        if(length < 0){
                length = 10000;
        }
                     
        StringBuffer stringBuffer = new StringBuffer(length);
        try{
                InputStreamReader inputStreamReader = new InputStreamReader(httpEntity.getContent(), "UTF-8");
                // With a declared length of 0 the buffer is empty, the first read returns 0, the
                // loop stops and "" is returned.
                char buffer[] = new char[length];
                int count;
                while( (count = inputStreamReader.read(buffer, 0, length)) > 0 ){
                        stringBuffer.append(buffer, 0, count);
                }
                inputStreamReader.close();
        }catch(Exception ex){
                ex.printStackTrace();
                // Any read or decode error prints the stack trace and yields null, not partial
                // text.
                return null;
        }
        return stringBuffer.toString();
	}
	
	
	//传送请求或者提交，参数1：url，参数2：Map类型的请求数据
	public static String httpPost(String url, Map<String, String> data){
		String result = null;
		
		try{
	        // Http Post request
	        HttpPost httpRequest=new HttpPost(url);
	        HttpEntity postEntity = createEntity(data);                    
            
	        httpRequest.setEntity(postEntity);
	        //set httpRequestParams
	        HttpParams httpParameters = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTIONTIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParameters, SOTIMEOUT);
	        // The request uses its own client with the 5-second timeouts. On status 200 the body
	        // is decoded with the charset the response declares, or the library default if none is
	        // declared, unlike postData, which always uses UTF-8.
	        HttpClient httpclient = new DefaultHttpClient(httpParameters);
	
	        HttpResponse httpResponse = httpclient.execute(httpRequest);
	        
	        int statusCode = httpResponse.getStatusLine().getStatusCode();
	        if(statusCode == HttpStatus.SC_OK){
	                // get response string
	                result = EntityUtils.toString(httpResponse.getEntity());
	        }else{
	                Log.e(TAG, "Pos请求错误!");
	        }
		}catch(Exception e){                            
			// Any failure, including a null map passed to createEntity, is logged here, and the
			// method returns null.
			Log.e(TAG, e.getMessage(), e);
		}
		return result;
	}
	
	// ---------------------------------------------------------------------------------------------------------
	// -----------------------------------------JSONArray 封装成ArrayList<HashMap<String, String> start---------------------------------------//
	// ---------------------------------------------------------------------------------------------------------
	/**
	 * 将JSONObject 字符串转换成HashMap<String, String>
	 * 
	 * @param json字符串
	 * @return HashMap<String, String> 包含key - value 值
	 */
	public static HashMap<String, String> getHashMapFromJSONObjectString(String JSONObjectString) {
		HashMap<String, String> tempMap = null;
		// Null or empty input and text that is not a JSON object both return null. The
		// JSONException is swallowed.
		if (!StringUtil.isEmpty(JSONObjectString)) {
			try {
				tempMap = HttpConnector.getHashMapFromJSONObject(new JSONObject(JSONObjectString));
			} catch (JSONException e) {
			}
		}
		return tempMap;
	}
	
	/**
	 * 将JSONObject 转换成HashMap<String, String>
	 * 
	 * @param JSONObject
	 * @return HashMap<String, String> 包含key - value 值
	 */
	public static HashMap<String, String> getHashMapFromJSONObject(JSONObject json) {
		HashMap<String, String> tempMap;
		if (json == null) {
			return null;
		}else {
			tempMap = new HashMap<String, String>();
			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String obj = (String) it.next();
				// optString stores the string form of each value: {"n":1,"o":{"x":2}} becomes
				// n="1" and o="{\"x\":2}". Nested objects are not expanded.
				tempMap.put(obj, json.optString(obj, ""));
			}
		}
		return tempMap;
	}
	
	/**
	 * 将json array {...},{...},{...}  格式字符串转各成数组
	 * @param jsonArrayString
	 * @return ArrayList<HashMap<String, String>>
	 */
	public static ArrayList<HashMap<String, String>> getArrayListFromJSONArrayString(String jsonArrayString) {
		ArrayList<HashMap<String, String>> dataList = null;
		JSONArray data = null;
		if (!StringUtil.isEmpty(jsonArrayString)) {
	      	try {
	      		data = new JSONArray(jsonArrayString);
	    	} catch (JSONException e1) {
	    		return dataList;
	    	} 
	    	// Invalid JSON and an empty array "[]" both return null rather than an empty list.
	    	if (data.length() == 0) {
	    		return dataList;
	    	}
	    	
			dataList = new ArrayList<HashMap<String, String>>();
			int arLength = data.length();
			for (int i = 0; i < arLength; i++) {
				// Elements that are not objects make getJSONObject return null, so they are left
				// out. "[{\"a\":\"1\"},5]" gives one map {a=1}. Each kept element is converted
				// twice, once for the test and once for the add.
				if (HttpConnector.getHashMapFromJSONObject(HttpConnector
						.getJSONObject(data, i)) != null) {
					dataList.add(HttpConnector.getHashMapFromJSONObject(HttpConnector
							.getJSONObject(data, i)));
				}

			}
		}
		
		return dataList;
	}
	
	
	private static JSONObject getJSONObject(JSONArray json, int position) {
		JSONObject object;
		try {
			// Logs the JSONException and returns null, so callers can skip the element instead of
			// failing.
			object = json.getJSONObject(position);
		} catch (JSONException e) {
			Logger.e(e.toString());
			object = null;
		}

		return object;
	}
	
	
	
	
	
	/**
	 * 提交https地址的请求，返回json数据
	 * @param path
	 * @return
	 */
	public static String postStringFromHttpsUrl(String path,List <NameValuePair> param ) {
		// The result starts as "", so a non-200 status returns an empty string. An encoding
		// failure, a protocol error or an I/O error returns null.
		String result = "";
		HttpPost httppost = new HttpPost(path);
			try {
				httppost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				Logger.i("error = UnsupportedEncodingException");
				return null;
			}
			HttpParams httpParameters = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTIONTIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParameters, SOTIMEOUT);
	        // Builds a new DefaultHttpClient with the 5-second connect and read timeouts rather
	        // than using the GlobalContext client.
	        HttpClient client = new DefaultHttpClient(httpParameters);
			HttpResponse response;
			try {
				response = client.execute(httppost);
				 if(response.getStatusLine().getStatusCode() == 200){  
		                result = EntityUtils.toString(response.getEntity());	   
				}
			} catch (ClientProtocolException e) {
				Logger.i("error = ClientProtocolException");
				return null;
			} catch (IOException e) {
				Logger.i("error = IOException");
				return null;
			}
		// The response text is logged at info level only while Logger.debugMode is true.
		Logger.i("result----------------" +result);
		return result;
	}
	
}
