/*
 * Builds request URLs for a remote face-template service from fixed templates and sends them
 * through HttpConnector.getStringFromUrl; for image lookups it turns the JSON reply into an
 * ImageBean. Each method fills the template's {0} slot with the URL-encoded id, or with an empty
 * string when the id is null. getImage expects a reply with a "state" field and a "data" array,
 * and keeps only the first element of the array. The two count methods send their request and
 * ignore the reply. One shared instance comes from getGlobalUtils.
 */
package com.zalnelix.phone.android.launch.util;

import android.util.Log;

import com.google.gson.Gson;
import com.zalnelix.phone.android.launch.bean.ImageBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局网络请求
 * 
 */

public class Request {

	private static Request request = null;

	/**
	 * Creates the instance on the first call and returns that same instance afterward.
	 */
	public static Request getGlobalUtils() {
		if (request == null) {
			request = new Request();
		}

		return request;
	}

	private final static String GETIMAGEURL = "http://phone.service.example/yaodian.php?mod=index_recommend&action=beauty_img_get&appid={0}";

	/**
	 * 获取微整容脸模板:图片获取接口
	 */
	public ImageBean getImage(String mAppId) {
		// Starts from the unfilled template so a request still goes out if encoding throws; for
		// example, id "a b" becomes appid=a+b.
		StringBuffer url = new StringBuffer(GETIMAGEURL);
		try {
			url = new StringBuffer(MessageFormat.format(GETIMAGEURL, mAppId == null ? "" : URLEncoder.encode(mAppId, "UTF-8")));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		ImageBean imageBean = null;
		String result = HttpConnector.getStringFromUrl(url.toString());

		// A null body, or the literal "noresult" with surrounding whitespace ignored, yields null.
		if (result != null && !result.trim().equals("noresult")) {
			Log.e("Lanuch", result);

			List<ImageBean> image_bean = new ArrayList<ImageBean>();

			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				// A state of "-1" returns null, and a JSON error leaves data null, which also ends
				// in null.
				if (jsons.getString("state").equals("-1")) {
					// 找不到结果
					return null;
				}
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ((jsons != null) && (data != null)) {

				Gson gson = new Gson();
				ImageBean[] imagelist = gson.fromJson(data, ImageBean[].class);

				// Only the first element is kept, and an empty array returns null.
				if (imagelist != null && imagelist.length > 0) {
					imageBean = imagelist[0];
				}
			}
		} else {
			Log.e("Lanuch", "result null");
		}

		return imageBean;

	}

	private final static String APPLYURL = "http://phone.service.example/yaodian.php?mod=index_recommend&action=beauty_img_application_count&id={0}";

	/**
	 * 统计脸模板被使用
	 */
	public void applyImage(String aId) {
		StringBuffer url = new StringBuffer(APPLYURL);
		try {
			url = new StringBuffer(MessageFormat.format(APPLYURL, aId == null ? "" : URLEncoder.encode(aId, "UTF-8")));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpConnector.getStringFromUrl(url.toString());
	}

	private final static String POPUURL = "http://phone.service.example/yaodian.php?mod=index_recommend&action=beauty_img_pop_count&id={0}";

	/**
	 * 统计脸模板被展示
	 */
	public void popuImage(String aId) {
		StringBuffer url = new StringBuffer(POPUURL);
		try {
			url = new StringBuffer(MessageFormat.format(POPUURL, aId == null ? "" : URLEncoder.encode(aId, "UTF-8")));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpConnector.getStringFromUrl(url.toString());
	}

}
