/*
 * Static wrappers around android.util.Log that write under one tag, which can be changed at
 * runtime. Warning, verbose and info calls write only while debugMode is true, but error and e
 * always log. The two-argument warning and w methods and the one-argument error and e methods also
 * print the stack trace of a new Exception, which shows where the call came from.
 */
package com.zalnelix.phone.android.launch.util;

import android.util.Log;

/**
 * 日志调试工具
 *
 */
public class Logger {

	
	/**
	 * default debug tag
	 */
	private static String tag = "启动图";
	
    /**
     * determine whether to show debug information 
     */
 	protected static boolean debugMode = true;
	
 	
 	/**
 	 * get current debug tag
 	 * @return - tag
 	 */
 	public static String getDebugTag(){
 		return Logger.tag;
 	}
 	
 	
 	/**
 	 * set debug tag
 	 */
 	public static void setDebugTag(String tag){
 		Logger.tag = tag;
 	}

 	/**
 	 * set debug mode
 	 */
 	public static void setDebugMode( boolean mode ) {
 		debugMode = mode;
 	}

	public static void warning(String method, String message) {
		if (debugMode){
			Log.w(tag, method + " - " + message);
			Exception exc = new Exception(method + " - " + message);
			exc.printStackTrace();
		}
	}


	public static void w(String method, String message) {
		if (debugMode){
			Log.w(tag, method + " - " + message);
			Exception exc = new Exception(method + " - " + message);
			exc.printStackTrace();
		}
	}

	public static void warning(String message) {
		if (debugMode){
			Log.w(tag, message);
		}
	}

	public static void w(String message) {
		if (debugMode){
			Log.w(tag, message);
		}
	}

	public static void print(String message) {
		// A null message is dropped here and in the one-argument verbose, v, i and info methods,
		// but the warning and error methods pass it on unchanged.
		if (debugMode && message != null){
			Log.v(tag, message);
		}
	}

	public static void error(String message) {
		// Not gated by debugMode, so errors are logged even when debugging is off.
		Log.e(tag, message);
		Exception exc = new Exception(message);
		exc.printStackTrace();
	}
	
	public static void e(String message) {
		Log.e(tag, message);
		Exception exc = new Exception(message);
		exc.printStackTrace();
	}

	/**
	 * 
	 * @param message
	 *            - Message Content
	 * @param exc - 异常类
	 */
	public static void error(String message, Throwable exc) {
		Log.e(tag, message, exc);
	}
	/**
	 * 
	 * @param message
	 *            - Message Content
	 * @param exc - 异常类
	 */
	public static void e(String message, Throwable exc) {
		Log.e(tag, message, exc);
	}

	public static void verbose(String method, String message) {
		if (debugMode){
			Log.v(tag, method + " - " + message);
		}
	}

	public static void v(String method, String message) {
		if (debugMode){
			Log.v(tag, method + " - " + message);
		}
	}

	public static void verbose(String message) {
		if (debugMode && message != null){
			Log.v(tag, message);
		}
	}
	
	public static void v(String message) {
		if (debugMode && message != null){
			Log.v(tag, message);
		}
	}
	

	/**
	 * Exit Application
	 */
	public static void forceExit() {
		// Ends the whole process with exit status 0 immediately.
		System.exit(0);
	}

	// Information Level Logs
	public static void i(String message) {
		if (debugMode && message != null){
			Log.i(tag,message);
		}
	}
	// information
	public static void info(String message) {
		if (debugMode && message != null){
			Log.i(tag,message);
		}
	}
	
}
