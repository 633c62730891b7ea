/*
 * Process-wide singleton that owns the app's shared caches and one pooled HTTP client, and serves
 * URL data and images through them. Raw URL bytes are kept in a disk cache keyed by the URL's
 * hashCode, and each call picks either a network-first or a cache-first order. Images are keyed by
 * the MD5 of the URL and looked up in memory, then in a file cache, then downloaded with a sample
 * size computed from a first request and decoded from a second. The constructor runs init(), so
 * every cache exists once getInstance() returns; destroy() and flush() act on the HTTP client and
 * caches when the app is done with them.
 */
package com.zalnelix.phone.android.launch.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnelix.phone.android.launch.cache.DiskCache;
import com.zalnelix.phone.android.launch.cache.FileCache;
import com.zalnelix.phone.android.launch.cache.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class GlobalContext {

	// 共享数据访问上下文
	private LruCache<String, Object> cache;

	// 图片内存缓存
	private LruCache<String, Bitmap> bitmapCache = null;

	// HASH数据缓存访问
	private DiskCache dataCache = null;
	
	// 图片文件缓存
	private FileCache picsCache = null;

	// 图片软引用缓存
	private Map<String, SoftReference<Bitmap>> imageCache = null;
	
	// HttpClient客户端，单一引用的即可
	private HttpClient 			httpClient = null; 

	public static Boolean netStatus = true;

	/**
	 * Directory names passed to DiskCache and FileCache in init(): "data" holds URL bytes and
	 * "pics" holds images.
	 */
	public final static String CACHE_DIR_DATA = "data";
	public final static String CACHE_DIR_PICS = "pics";
	
	/**
	 * Private, so getInstance() is the only way to obtain an instance.
	 */
	private GlobalContext() {
		init();
	}

	private static GlobalContext instance = null;

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static GlobalContext getInstance() {
		if (instance == null) {
			instance = new GlobalContext();
		}
		return instance;
	}

	@Override
	public Object clone() {
		// Always throws, so the singleton cannot be duplicated through clone().
		throw new RuntimeException("GlobalContext should not be cloned!");
	}
	
	/**
	 * Public, so it can run again; each call builds a new HTTP client and new cache objects and
	 * replaces the references held here.
	 */
	public void init() {
		
		initHttpClient();		

		// Capacities are 32 shared objects and 128 bitmaps; the soft-reference map is handed out
		// by getImgCache(), and the image lookups in this class never read it.
		cache = new LruCache<String, Object>(32);
		imageCache = new HashMap<String,  SoftReference<Bitmap>>();
		bitmapCache = new LruCache<String, Bitmap>(128);
		dataCache = new DiskCache(CACHE_DIR_DATA);
		picsCache = new FileCache(CACHE_DIR_PICS);
	}

	public FileCache getFileCache(){
		return picsCache;
	}
	
	public Map<String, SoftReference<Bitmap>> getImgCache(){
		return imageCache;
	}
	
	
	
	// 初始化HTTPClient客户端，提高效率
	private void initHttpClient()
	{
        HttpParams params = new BasicHttpParams();
        // The pool allows up to 100 connections, and a caller waits up to 180000 ms (3 minutes)
        // for a pooled connection; only the "http" scheme on port 80 is registered.
        ConnManagerParams.setMaxTotalConnections(params, 100);
        ConnManagerParams.setTimeout(params, 180000);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // A thread-safe manager lets this single client be shared by several threads.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        httpClient = new DefaultHttpClient(cm, params);
	}
	
	private void shutdownHttpClient()
	{
        // The field is not reset to null, so getHttpClient() called afterwards returns this same
        // client without rebuilding it.
        httpClient.getConnectionManager().shutdown();
	}
	
	public HttpClient getHttpClient() {
		if(httpClient == null) initHttpClient();
		return httpClient;
	}
	
	/**
	 * put and clear are synchronized on this instance.
	 */
	public synchronized void cache(String id, Object content) {
		cache.put(id, content);
	}
	
	public synchronized void clearCache(){
		cache.clear();
	}

	public Object getCached(String id) {
		return cache.get(id);
	}

	public LruCache<String, Object> getCache() {
		return cache;
	}

	public DiskCache getDataCache() {
		return dataCache;
	}

	public LruCache<String, Bitmap> getBitmapCache() {
		return bitmapCache;
	}

	/**
	 * 从Url直接获取数据, 如果已缓存，系统会自动选择使用缓存
	 * @param url
	 * @return
	 */
	public byte[] getUrlData(String url) {
		// Returns null before touching any cache when StringUtil.valid rejects the url.
		if(!StringUtil.valid(url)) return null;
		
		byte[] data = null;
		// 以URL的hashCode作为缓存键值
		int key = url.hashCode();
		// Cache-first: the second argument 0 is passed to both isDataAvailable and get; on a miss,
		// whatever getFromUrl returns is stored with the current time.
		if (this.dataCache.isDataAvailable(key, 0)) {
			data = this.dataCache.get(key, 0);
		} else {
			data = HttpConnector.getFromUrl(url);
			this.dataCache.put(key, data, System.currentTimeMillis());			
		}
		return data;
	}
	
	/**
	 * 从Url获取数据并缓存; isCache为true时优先从网络获取，获取失败时读取缓存
	 * @param url
	 * @return
	 */
	public byte[] getUrlDataAndCache(String url,boolean isCache) {
		// 以URL的hashCode作为缓存键值
		byte[] data = null;
		String md5_url=url;
		// Uses the same key as getUrlData, so both methods share disk entries for a URL.
		int key = md5_url.hashCode();
		
		// With isCache true the order is network, then disk, then network again; with false it is
		// disk, then network. Data is written to disk only when a fetch returns non-null.
		if(isCache){
			data = HttpConnector.getFromUrl(url);
			 if(data!=null){
				 this.dataCache.put(key, data, System.currentTimeMillis());
			 }
		}
		if(data==null){
			data= this.dataCache.get(key, 0);
		}
		
		if(data==null){
			data = HttpConnector.getFromUrl(url);
			 if(data!=null){
				 this.dataCache.put(key, data, System.currentTimeMillis());
			 }
		}
		return data;
	}
	/**
	 * 优先从网络获取数据并缓存，获取失败时读取缓存
	 * @return byte
	 * */
	public byte[] getUrlDataAndCache(String url){
		return getUrlDataAndCache(url,true);
	}
	/**
	 * 优先从网络获取数据并缓存，获取失败时读取缓存
	 * */
	public String getUrlRespAndCache(String url) {
		return getUrlRespAndCache(url,true);
	}
	
	/**
	 * 从Url获取数据并缓存; flag为true时优先从网络获取，获取失败时读取缓存
	 * @return string
	 * */
	public String getUrlRespAndCache(String url,boolean flag) {
		String doc = null;
		byte[] data = getUrlDataAndCache(url,flag);
		// Null or zero-length data yields null rather than an empty string; otherwise the bytes
		// are decoded as UTF-8.
		if (data != null && data.length != 0) {
			try {
				doc = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else {
			doc = null;
		}
		return doc;
	}

	/**
	 * 根据图片URL地址获取缓存图片信息
	 * 
	 * @param url - 图片URL地址
	 * @param alwayWEB - 缓存中没有时是否从Web中下载图片
	 * @return 返回获取图片缓存的Bitmap Object
	 */
	public Bitmap getCacheImage(String url, boolean alwayWEB) {
		// The MD5 name is the shared key for both bitmapCache and picsCache.
		String name = StringUtil.MD5(url);
		InputStream is = null;
		Bitmap image = bitmapCache.get(name);
		if( image == null ) {
			// A hit in the file cache is returned without being copied into bitmapCache.
			image = picsCache.get(name);
			// cache not in fileCache and alwayWEB is true
			if( image == null && alwayWEB) {
				is = HttpConnector.getInputStream(url);
			}
			// is != null
			if( is != null ){
				// The first stream is used only to compute the sample size for a 160x160 target
				// and is then closed, so a second request fetches the bytes to decode.
				int sampleSize = BitmapUtil.computeSampleSize(is, 160, 160);
				IOUtil.closeSilently(is);
				is = HttpConnector.getInputStream(url);
				// Reached only after both caches missed, so this returns null.
				if( is == null ) return image;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// For example, a sample size of 4 decodes a 640x480 image as 160x120.
				opt.inSampleSize = sampleSize; 
				opt.inJustDecodeBounds = false;
				opt.inDither = false;
				// ARGB_4444 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
				opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
				try {
					image = BitmapFactory.decodeStream(is,null, opt);		
					// put image to fileCache and memory cache
					if( image != null ) {
						// Only a successful decode is stored in the caches; a null result leaves
						// them unchanged and is returned.
						picsCache.put(name, image);
						bitmapCache.put(name, image);
					}
				}catch(Exception  err) {
					err.printStackTrace();
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Runs after both the success path and the exception path.
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}
	
	
	/**
	 * 根据图片URL地址获取缓存图片信息
	 * 
	 * @param url - 图片URL地址
	 * @param alwayWEB - 缓存中没有时是否从Web中下载图片
	 * @return 返回获取图片缓存的Bitmap Object
	 */
	public Bitmap getCacheImage(String url, boolean alwayWEB,int size1,int size2) {
		String name = StringUtil.MD5(url);
		InputStream is = null;
		Bitmap image = bitmapCache.get(name);
		if( image == null ) {
			image = picsCache.get(name);
			// cache not in fileCache and alwayWEB is true
			if( image == null && alwayWEB) {
				is = HttpConnector.getInputStream(url);
			}
			// is != null
			if( is != null ){
				// Same flow as the two-argument version, except that size1 and size2 replace the
				// fixed 160x160 target.
				int sampleSize = BitmapUtil.computeSampleSize(is, size1, size2);
				IOUtil.closeSilently(is);
				is = HttpConnector.getInputStream(url);
				if( is == null ) return image;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = sampleSize; 
				opt.inJustDecodeBounds = false;
				opt.inDither = false;
				opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
				try {
					image = BitmapFactory.decodeStream(is,null, opt);		
					// put image to fileCache and memory cache
					if( image != null ) {
						picsCache.put(name, image);
						bitmapCache.put(name, image);
					}
				}catch(Exception  err) {
					err.printStackTrace();
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}
	
	
	/**
	 * 根据图片URL地址获取缓存图片信息
	 * 
	 * @param imgUrl - 图片URL地址
	 * @return 返回获取图片缓存的Bitmap Object
	 */
	public Bitmap getCacheImage(String imgUrl) {
		// Downloads the image when both caches miss.
		return getCacheImage(imgUrl, true);
	}

	/**
	 * Null until setRuleData is called; the map is stored and returned as the same reference.
	 */
	private HashMap<String, HashMap<String, String>> ruleData = null;
	
	public void setRuleData(HashMap<String, HashMap<String, String>> data) {
		this.ruleData = data;
	}
	
	public HashMap<String, HashMap<String, String>> getRuleData() {
		return this.ruleData;
	}

	/**
	 * imageCache and picsCache are left as they are, and getInstance() keeps returning this object
	 * afterwards.
	 */
	public void destroy() {
		shutdownHttpClient();
		if (cache != null) {
			cache.clear();
		}
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
		if (dataCache != null) {
			dataCache.close();
		}
	}

	/**
	 * Only the disk data cache is flushed.
	 */
	public void flush() {

		if (dataCache != null) {
			dataCache.flush();
		}
	}
}
