/*
 * Looks up Android resource IDs by name through reflection on the app's generated R inner classes,
 * and also keeps one lazily created shared instance.
 */
package com.zalnelix.phone.android.launch.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 通过反射机制操作资源文件  
 *
 */
public class GlobalUtils {
	private static GlobalUtils globalutils = null; 
	
	public GlobalUtils(){
		
	}
	public static GlobalUtils getGlobalUtils(){
		if(globalutils == null) globalutils = new GlobalUtils();
		return globalutils;
	}
	
	//反射获得当前ID
	public static int getResid(Context context,String type,String name){//参数为引用R的类型如R.string R.layout R.drawable
		int id=0;
	    try {
	        // For type "string" this loads <package>.R$string; an unknown type, an unknown name or
	        // a non-numeric value all end in a return of 0.
	        Class<?> myclass = Class.forName(context.getPackageName()+".R$"+type);
	        Field field = myclass.getField(name);
	        id = Integer.parseInt(field.get(field.getName()).toString());
	    } catch (Exception e) {
	        return 0;
	    }
	    
	    return id;
	}
}
