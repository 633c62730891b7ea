/*
 * Static helpers that call the user account server over HTTP and hand back either the raw reply or
 * a value read from its JSON. Each method fills a URL template, usually by URL-encoding its
 * arguments as UTF-8 into MessageFormat placeholders, or builds a parameter map, and sends it
 * through HttpClient2. It logs the reply, then either returns it unchanged or checks a "state" or
 * "code" field, where "0" means success. Apart from the recommended-app lookup, a reply that fails
 * that check, is missing or cannot be parsed gives null or false. No fields are kept, so calls
 * share no state and need no set order.
 */
package com.zalnelix.phone.android.healthnews.user.remote;

import android.content.Context;
import android.text.TextUtils;

import com.zalnelix.phone.android.healthnews.pubblico.common.HttpClient2;
import com.zalnelix.phone.android.healthnews.pubblico.util.JsonParser;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ApiRequest;
import com.zalnelix.phone.android.healthnews.user.entity.UserInfoEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 和用户相关的API（登录，注册，找回密码，获取用户信息，更新用户信息）
 */

public class UserApi extends ApiRequest {
	
	/**
	 * 登录
	 */
	public static String login(Context ctx, String baseUrl, String description,
			String user_id) {
		String url = baseUrl;
		// baseUrl is used as a MessageFormat pattern: {0} gets the encoded description and {1} the
		// encoded user_id, and any single quotes in it are read as MessageFormat quoting.
		try {
			url = MessageFormat.format(baseUrl,
					URLEncoder.encode(description, "UTF-8"),
					URLEncoder.encode(user_id, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger2.error(e.toString());
		}
		// The reply is returned without parsing, so the caller must read the login result itself.
		String ret = HttpClient2.get(url);
		Logger2.debug("登录返回结果： " + (ret));
		return ret;
	}
	
	/**
	 * 注册
	 */
	public static String register(String username,
			String password, String email,String imei) {
		String url = "";
		try {
			// The placeholders are filled in argument order, username, password, email, imei, and
			// the imei value goes into the query parameter spelled imie.
			url = MessageFormat.format(
					"http://phone.newsapp.example/phone.php?mod=reg_new&source=时讯&username={0}&password={1}&email={2}&from=android_tumor&imie={3}",
					URLEncoder.encode(username, "UTF-8"),
					URLEncoder.encode(password, "UTF-8"),
					URLEncoder.encode(email, "UTF-8"),
					URLEncoder.encode(imei, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger2.error(e.getMessage());
		}
		String reponse = HttpClient2.get(url);
		Logger2.info("注册resp： " + reponse);
		return reponse;
	}
	
	/**
	 * 找回密码
	 * 
	 * @param username 用户名
	 * @param userEmail 用户邮箱
	 * @param phoneType 手机type
	 */
	public static String requestPasswordReset(String username, String userEmail, String phoneType) {
		String url = null;
		try {
			url = MessageFormat.format(
					"http://phone.newsapp.example/member.php?mod=phone_repasswd&username={0}&email={1}&title={2}",
					URLEncoder.encode(username, "UTF-8"),
					URLEncoder.encode(userEmail, "UTF-8"),
					URLEncoder.encode(phoneType, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger2.error(e.getMessage());
			// Unlike login and register, a failed encoding stops here and no request is sent.
			return null;
		}
		// The raw reply is returned, so the caller decides whether the reset request succeeded.
		return HttpClient2.get(url);
	}
	
	/**
	 * 修改密码
	 * 
	 * @param username 用户名
	 * @param newPassword 新密码
	 * @param oldPassword 旧密码
	 */
	public static String changePassword(String username, String newPassword, String oldPassword) {
		String url = null;
		try {
			url = MessageFormat.format(
					"http://phone.newsapp.example/member.php?mod=phone_chpasswd&username={0}&newpassword={1}&oldpassword={2}",
					URLEncoder.encode(username, "UTF-8"),
					URLEncoder.encode(newPassword, "UTF-8"),
					URLEncoder.encode(oldPassword, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger2.error(e.getMessage());
			// Encoding failure gives null without contacting the server.
			return null;
		}
		return HttpClient2.get(url);
	}
	
	/**
	 * 获取用户信息
	 */
	public static UserInfoEntity getUserInfo(String userId) {
		UserInfoEntity info = new UserInfoEntity();
		String url ="http://phone.newsapp.example/yaodian.php?mod=index_recommend&action=get_user_info&user_id={0}";
		try {
			url=MessageFormat.format(url,
					URLEncoder.encode(userId, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger2.error(e.getMessage());
		}
		String result = HttpClient2.get(url
				.toString());
		Logger2.info("获取用户信息返回：" + result);
		// A plain "noresult" body, surrounding whitespace ignored, means there is no such user; it
		// is checked before parsing because it is not JSON.
		if(result==null || result.trim().equals("noresult")){
			return null;
		}
		JSONObject objresponse = null;
		JSONArray data = null;
		try {
			objresponse = new JSONObject(result);
			// getString throws when "state" is absent, and the catch below then leaves data null,
			// which leads to the null return; a state of "7" also gives null.
			String state = objresponse.getString("state");
			if (state.equals("7")) {
				return null;
			}
			data = objresponse.getJSONArray("data");
		} catch (JSONException e) {
			Logger2.error(e.getMessage());
		}

		// Reached with data still null whenever parsing, the state lookup or the "data" lookup
		// failed.
		if (objresponse == null || data == null) {
			return null;
		}
		try {
			// Only the first record is used; an empty array makes getJSONObject throw, and the
			// catch returns null.
			JSONObject object = data.getJSONObject(0);
			
			String birthyear = object.optString("birthyear");
			String birthmonth = object.optString("birthmonth");
			String birthday = object.optString("birthday");

			// The date is joined without zero-padding, so year "1990", month "5" and day "3" give
			// "1990-5-3"; a blank part, or a year of "0", gives the default date instead.
			if (TextUtils.isEmpty(birthyear) || TextUtils.isEmpty(birthmonth)
					|| TextUtils.isEmpty(birthday)) {
				// 生日字段为空时默认为1980-10-01
				info.setBirthday("1980-10-01");
			} else {
				if (!"0".equals(birthyear)) {
					info.setBirthday(birthyear + "-" + birthmonth + "-" + birthday);
				} else {
					info.setBirthday("1980-10-01");
				}
			}

			// optString returns "" for a missing key, so these fields are set to empty strings,
			// not null. Some server keys differ from the setters: city comes from residecity, job
			// from profession and nickname from username.
			info.setAvatar(object.optString("avatar"));
			info.setGender(object.optString("gender"));
			info.setCity(object.optString("residecity"));
			info.setJob(object.optString("profession"));
			info.setEmail(object.optString("email"));
			info.setNickname(object.optString("username"));
			info.setSignature(object.optString("signature"));
		} catch (JSONException e) {
			Logger2.error(e.getMessage());
			return null;
		}
		return info;
	}
	
	/**
	 * 修改、保存用户信息
	 */
	public static boolean updateUserInfo(String user_id, String nickname, String birthyear,
			String birthmonth, String birthday, String residecity,
			String signature, String gender, String email,String profession) {
		String url = "http://phone.newsapp.example/yaodian.php?mod=index_recommend&action=update_user_info";
		// The map keys are the server's form field names and are sent by POST instead of in the
		// URL.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("nickname", nickname);
		params.put("birthyear", birthyear);
		params.put("birthmonth", birthmonth);
		params.put("birthday", birthday);
		params.put("residecity", residecity);
		params.put("signature", signature);
		params.put("gender", gender);
		params.put("email", email);
		params.put("profession", profession);
		String result = HttpClient2.post(url, params);
		Logger2.info("返回值：  " + result);
		if (result == null) {
			return false;
		}
		JSONObject json = null;
		try {
			json = new JSONObject(result);
			// Only a state of exactly "0" counts as success; a missing state reads as "" and, like
			// any other value, leads to false.
			String state = json.optString("state");
			if ("0".equals(state)) {
				return true;
			}
		} catch (JSONException e) {
			Logger2.error(e.getMessage());
			return false;
		}
		return false;
	}
	
	/**
	 * 修改用户头像
	 */
	public static String updateAvatar(String userId, File avatar) {
		String result = null;
		String url = "http://phone.newsapp.example/tumor.php?mod=new&action=update_avatar";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", userId);
		// The File object goes into the map beside the user id and is passed to postMultipart with
		// a true flag.
		params.put("file", avatar);
		String response = HttpClient2.postMultipart(url, params, true);

		Logger2.info("更新头像返回值：  " + response);
		if (response == null) {
			return null;
		}

		JSONObject json = null;
		try {
			json = new JSONObject(response);
			String code = json.optString("code");
			// The new avatar address is read only when code is "0", from the "avatar" field of the
			// first element of the "data" array.
			if ("0".equals(code)) {
				JSONArray array = json.optJSONArray("data");
				if (null != array) {
					JSONObject object = array.optJSONObject(0);
					result = object.optString("avatar");
				}
			}
		} catch (JSONException e) {
			Logger2.error(e.getMessage());
		}
		// Still null unless the code was "0" and a "data" array was present.
		return result;
	}
	
	/**
	 * 获取用户评论
	 */
	public static ArrayList getUserComments(String userId,String nickname,
			String from, String pageSize) {
		// The list stays null for an empty reply, bad JSON or a non-zero state, while a
		// zero-length data array gives an empty list, so callers can tell a failure from an empty
		// page.
		ArrayList list = null;
		String urlStr = "http://phone.newsapp.example/healthnews.php?mod=get_usercomment_zxlist&uid={0}&uname={1}&start={2}&rows={3}";
		// The inherited buildUrl fills {0} to {3} in order; from is the start offset and pageSize
		// the row count, so from "20" and pageSize "10" request start=20&rows=10.
		String url = buildUrl(urlStr, userId, nickname, from, pageSize);
		Logger2.info(url);
		String resultStr = HttpClient2.get(url.toString());
		Logger2.info("搜索结果:" + resultStr);
		if (StringUtil2.isNotEmpty(resultStr, true)) {
			try {
				JSONObject result = new JSONObject(resultStr);
				String state = result.optString("state", "");
				if ("0".equals(state)) {
					// optString returns the data array as text, which is then parsed again; if
					// "data" is missing, parsing "" throws and the list stays null.
					JSONArray dataArray = new JSONArray(result.optString("data", ""));
					if (dataArray.length() == 0) {
						list = new ArrayList();
					} else {
						list = JsonParser.parseList(dataArray);
					}
				} else {
					// For a non-zero state the "data" field is only logged and null is returned.
					Logger2.info(result.optString("data", ""));
				}
			} catch (JSONException e) {
				Logger2.error(e.toString());
			}
		}
		return list;
	}
	
	/**
	 * 获取关于我
	 */
	public static ArrayList getCommentsAboutMe(String userId,String nickname,
			String from, String pageSize) {
		ArrayList list = null;
		// Follows the same flow as getUserComments and differs only in the mod value and the added
		// type=tome parameter.
		String urlStr = "http://phone.newsapp.example/healthnews.php?mod=get_comment_aboutme&uid={0}&uname={1}&start={2}&rows={3}&type=tome";
		String url = buildUrl(urlStr, userId, nickname, from, pageSize);
		Logger2.info(url);
		String resultStr = HttpClient2.get(url.toString());
		Logger2.info("结果:" + resultStr);
		if (StringUtil2.isNotEmpty(resultStr, true)) {
			try {
				JSONObject result = new JSONObject(resultStr);
				String state = result.optString("state", "");
				if ("0".equals(state)) {
					JSONArray dataArray = new JSONArray(result.optString("data", ""));
					if (dataArray.length() == 0) {
						list = new ArrayList();
					} else {
						list = JsonParser.parseList(dataArray);
					}
				} else {
					Logger2.info(result.optString("data", ""));
				}
			} catch (JSONException e) {
				Logger2.error(e.toString());
			}
		}
		return list;
	}
	
	/**
	 * 获取我赞过的
	 */
	public static ArrayList getUserPraises(String userId,String nickname,
			String from, String pageSize) {
		ArrayList list = null;
		// Same flow as getUserComments, with a different mod value.
		String urlStr = "http://phone.newsapp.example/healthnews.php?mod=get_userzan_zxlist&uid={0}&uname={1}&start={2}&rows={3}";
		String url = buildUrl(urlStr, userId, nickname, from, pageSize);
		Logger2.info(url);
		String resultStr = HttpClient2.get(url.toString());
		Logger2.info("搜索结果:" + resultStr);
		if (StringUtil2.isNotEmpty(resultStr, true)) {
			try {
				JSONObject result = new JSONObject(resultStr);
				String state = result.optString("state", "");
				if ("0".equals(state)) {
					JSONArray dataArray = new JSONArray(
							result.optString("data", ""));
					if (dataArray.length() == 0) {
						list = new ArrayList();
					} else {
						list = JsonParser.parseList(dataArray);
					}
				} else {
					Logger2.info(result.optString("data", ""));
				}
			} catch (JSONException e) {
				Logger2.error(e.toString());
			}
		}
		return list;
	}
	
	/**
	 * 获取我的收藏
	 */
	public static ArrayList getUserFavorites(String userId,String nickname,
			String from, String pageSize) {
		ArrayList list = null;
		// Same flow as getUserComments, with a different mod value.
		String urlStr = "http://phone.newsapp.example/healthnews.php?mod=get_userfavor_zxlist&uid={0}&uname={1}&start={2}&rows={3}";
		String url = buildUrl(urlStr, userId, nickname, from, pageSize);
		Logger2.info(url);
		String resultStr = HttpClient2.get(url.toString());
		Logger2.info("搜索结果:" + resultStr);
		if (StringUtil2.isNotEmpty(resultStr, true)) {
			try {
				JSONObject result = new JSONObject(resultStr);
				String state = result.optString("state", "");
				if ("0".equals(state)) {
					JSONArray dataArray = new JSONArray(
							result.optString("data", ""));
					if (dataArray.length() == 0) {
						list = new ArrayList();
					} else {
						list = JsonParser.parseList(dataArray);
					}
				} else {
					Logger2.info(result.optString("data", ""));
				}
			} catch (JSONException e) {
				Logger2.error(e.toString());
			}
		}
		return list;
	}

	/**
	 * 删除我的评论
	 */
	public static boolean deleteComment(String commentId, String userId,
			String infoId, String infoType) {
		boolean result = false;
		String urlStr = "http://phone.newsapp.example/healthnews.php?mod=delete_comment&id={0}&uid={1}&info_id={2}&info_type={3}";
		// The placeholders are filled in order: comment id, user id, info id and info type.
		String url = buildUrl(urlStr, commentId, userId,
				infoId, infoType);
		Logger2.info(url);
		String resultStr = HttpClient2.get(url.toString());
		Logger2.info("搜索结果:" + resultStr);
		if (StringUtil2.isNotEmpty(resultStr, true)) {
			try {
				JSONObject respons = new JSONObject(resultStr);
				String state = respons.optString("state", "");
				// result starts false, so an empty reply, bad JSON or any state other than "0"
				// reports that nothing was deleted.
				if ("0".equals(state)) {
					result = true;
				}
			} catch (JSONException e) {
				Logger2.error(e.toString());
			}
		}
		return result;
	}
	
	/**
	 * 第三方登录
	 * 
	 * @param username 用户名
	 * @param head_img 用户头像
	 * @param gender 用户性别
	 * @param nickname 用户昵称别名
	 * @return resultarray 依次为uid、用户名、flag、昵称、性别、头像、签名
	 */
	public static String[] thirdPartyLogin(String username, String head_img, String gender, String nickname) {
		String[] resultarray  = null;
		// Along with the four encoded arguments, each call sends constant source, save and
		// password values.
		String url = "http://phone.newsapp.example/phone_other_login.php?source=时讯&username={0}&head_img={1}&gender={2}&nickname={3}&save=healthnews&password=1";
		String result = HttpClient2.get(buildUrl(url, username, head_img, gender, nickname));
		Logger2.info("第三方登录结果：" + result);
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				// The array is built only when code is "0"; absent fields become "" through
				// optString.
				if("0".equals(object.optString("code"))) {
					String uid = object.optString("uid");
					String userNane = object.optString("username");
					String flag = object.optString("flag");
					String nicknameResult = object.optString("nickname");
					String genderResult = object.optString("gender");
					String avatar = object.optString("avatar");
					String signature = object.optString("signature");
					// The element order must match the documented order, since callers read the
					// values by index.
					resultarray = new String[] {uid, userNane, flag, nicknameResult, genderResult, avatar, signature};
				}
			} catch (Exception e) {
				Logger2.error(e.getMessage());
			}
		}
		return resultarray;
	}
	public static String[] getRecommendedAppUrls() {
		// Holds four slots chosen by app_id: 13 goes to slot 0, 27 to 1, 19 to 2 and 21 to 3; a
		// slot whose id is not in the reply stays null.
		String[] recommendApps = new String[4];
		// Asks for one page of at most ten entries starting at offset zero.
		String url = "http://phone.newsapp.example/phone.php?mod=recommend_app&type=get_list&start=0&rows=10&app_id=66";
		String appresponse = HttpClient2.get(url);
		if(appresponse == null){
			return null;
		}else{
			JSONObject appJSO = JsonParser.parseObject(appresponse);
			// The entries are read from the "content" array of the parsed reply.
			JSONArray appArray = appJSO.optJSONArray("content");
			for (int i = 0; i < appArray.length(); i++) {
				JSONObject appobj = appArray.optJSONObject(i);
				String appid = appobj.optString("app_id");
				// If one app_id appears more than once, the later entry's app_url replaces the
				// earlier one.
				if ("13".equals(appid)) {
					recommendApps[0] =appobj.optString("app_url") ;
				} else if ("27".equals(appid)) {
					recommendApps[1] =appobj.optString("app_url") ;
				} else if ("19".equals(appid)) {
					recommendApps[2] =appobj.optString("app_url") ;
				} else if ("21".equals(appid)) {
					recommendApps[3] =appobj.optString("app_url") ;
				}
			}
		}
		return recommendApps;
	}
}
