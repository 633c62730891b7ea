/*
 * Fetches subscribed channels, article lists, banner and ad images and an HD flag from a remote
 * news service, and turns the JSON replies into entity lists or maps. Each method fills a URL
 * template through the inherited buildUrl and fetches the body through HttpManager or HttpClient2.
 * An empty body skips parsing. List methods then read the array returned by the inherited
 * parseResponse. Map methods read the object under "data", and isChannelHd reads the string under
 * "data". The methods are static and share no fields, and the city-aware ones read CityStore
 * afresh on every call.
 */
package com.zalnelix.phone.android.healthnews.pubblico.remote;

import com.zalnelix.phone.android.healthnews.pubblico.common.CityStore;
import com.zalnelix.phone.android.healthnews.pubblico.common.HttpClient2;
import com.zalnelix.phone.android.healthnews.pubblico.common.HttpManager;
import com.zalnelix.phone.android.healthnews.pubblico.entity.ChannelEntity;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.JsonParser;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道API
 * 
 */
public class ChannelApi extends ApiRequest {

	/**
	 * 获取已定阅的频道
	 * 
	 * @param userId
	 * @return
	 */
	public static ArrayList getSubscribedChannels(String userId, String imei,
			String city) {
		// Stays null unless a body arrives and parseResponse yields an array, so callers get null
		// for no usable reply and an empty list for a reply with zero channels.
		ArrayList list = null;
		// The arguments are passed in the order of the numbered placeholders {0} to {2}.
		String url = buildUrl(
				"http://news-api.example/healthnews.php?mod=user_subscribe&uid={0}&imei={1}&city={2}",
				userId, imei, city);
		Logger2.debug(url.toString());
		String selectChannelJson = HttpManager.getInstance().getHttpResponse(
				url.toString(), true);
		// A null or empty body skips parsing and leaves the result null.
		if (StringUtil2.isNotEmpty(selectChannelJson, true)) {
			// The cast requires parseResponse to return a JSONArray or null here; any other type
			// would throw ClassCastException.
			JSONArray channelState = (JSONArray) parseResponse(selectChannelJson, true);
			if (channelState != null) {
				list = new ArrayList<ChannelEntity>();
				ChannelEntity channelEntity = null;
				for (int i = 0; i < channelState.length(); i++) {
					// The try covers one row only: a JSONException is logged and the loop goes on,
					// so one bad row does not abort the list.
					try {
						channelEntity = new ChannelEntity();
						// optString with a "" default makes a missing key an empty string rather
						// than null.
						channelEntity.setId(channelState.getJSONObject(i)
								.optString("channel_id", ""));
						channelEntity.setName(channelState.getJSONObject(i)
								.optString("channel_name", ""));
						channelEntity.setType(channelState.getJSONObject(i)
								.optString("relevant_type", ""));
						channelEntity.setWebviewurl(channelState.getJSONObject(i)
								.optString("webview_url", ""));
						channelEntity.setWebtype(channelState.getJSONObject(i)
								.optString("web_type", ""));
						// is_head and is_force become true only for the exact string "1"; "0",
						// "true" or a missing key (default "0") give false.
						channelEntity.setHead("1".equals(channelState
								.getJSONObject(i).optString("is_head", "0")));
						channelEntity.setForce("1".equals(channelState
								.getJSONObject(i).optString("is_force", "0")));
					} catch (JSONException e) {
						Logger2.error(e.getMessage());
					}
					// Runs even after a caught exception, so the list holds one entry per array
					// element, and a failed row keeps the fields set before the failure.
					list.add(channelEntity);
				}
			}
		}
		return list;
	}

	/**
	 * 获取频道资讯
	 * 
	 * @param channelId
	 * @param relevance
	 * @param start
	 * @param rows
	 * @return
	 */
	public static ArrayList getChannelArticles(String channelId,
			String relevance, String start, String rows) {
		// Same null-versus-empty rule as the subscribed-channel list.
		ArrayList list = null;
		String url = buildUrl(
				"http://news-api.example/healthnews.php?mod=channel_zixun_list&channel_id={0}&relevance={1}&start={2}&rows={3}",
				channelId, relevance, start, rows);
		Logger2.debug(url.toString());
		String response = HttpManager.getInstance().getHttpResponse(
				url.toString(), true);
		Logger2.debug("response:" + response);
		// An empty body returns null without parsing.
		if (StringUtil2.isNotEmpty(response, true)) {
			JSONArray channelState = (JSONArray) parseResponse(response, true);
			if (channelState != null) {
				list = new ArrayList<InfoEntity>();
				InfoEntity infoEntity = null;
				for (int i = 0; i < channelState.length(); i++) {
					try {
						infoEntity = new InfoEntity();
						infoEntity.setId(channelState.getJSONObject(i).optString(
								"id", ""));
						// Title prefers "name" and falls back to "title" when name is missing or
						// empty, e.g. {"name":"","title":"Flu tips"} gives "Flu tips" while
						// {"name":"Cold","title":"X"} gives "Cold".
						infoEntity.setTitle("".equals(channelState.getJSONObject(i)
								.optString("name", "")) ? channelState
								.getJSONObject(i).optString("title", "")
								: channelState.getJSONObject(i).optString("name",
										""));
						// Type comes from the "relevance" key here, whereas the time-based and top
						// lists read "relevant".
						infoEntity.setType(channelState.getJSONObject(i).optString(
								"relevance", ""));
						infoEntity.setImg(channelState.getJSONObject(i).optString(
								"img", ""));
						// Intro prefers "content" and falls back to "contents" when content is
						// missing or empty.
						infoEntity
								.setIntro("".equals(channelState.getJSONObject(i)
										.optString("content", "")) ? channelState
										.getJSONObject(i).optString("contents", "")
										: channelState.getJSONObject(i).optString(
												"content", ""));
						infoEntity.setCommentCount(channelState.getJSONObject(i)
								.optString("comment_count", ""));
						// The "xin" and "you" flags default to "", so a missing key gives false
						// and only "1" gives true.
						infoEntity.setNew("1".equals(channelState.getJSONObject(i)
								.optString("xin", "")));
						infoEntity.setGood("1".equals(channelState.getJSONObject(i)
								.optString("you", "")));
						// Time is taken from "times" here; the top-article lists use
						// "recommend_time".
						infoEntity.setTime(channelState.getJSONObject(i).optString(
								"times", ""));
						infoEntity.setChannelName(channelState.getJSONObject(i)
								.optString("channel_name", ""));
					} catch (JSONException e) {
						Logger2.error(e.getMessage());
					}
					// Added whether or not the row parsed fully, keeping one entry per array
					// element.
					list.add(infoEntity);
				}
			}
		}
		return list;
	}

	/**
	 * 通过时间获取频道资讯
	 * 
	 * @param channelId
	 * @param relevance
	 * @param timestamp
	 * @return
	 */
	public static ArrayList getChannelArticlesByTime(String channelId,
			String relevance, String timestamp) {
		ArrayList list = null;
		// The timestamp comes first in the argument list because it fills {0}, ahead of channel_id
		// and relevance.
		String url = buildUrl(
				"http://news-api.example/healthnews.php?mod=channelzixun_list_time"
						+ "&timestamp={0}&channel_id={1}&relevance={2}",
				timestamp, channelId, relevance);
		Logger2.debug(url.toString());
		// Fetched with HttpClient2.doGet rather than HttpManager; the body then goes through the
		// same empty check and array parsing.
		String response = HttpClient2.doGet(url
				.toString());
		Logger2.debug("response:" + response);
		if (StringUtil2.isNotEmpty(response, true)) {
			JSONArray channelState = (JSONArray) parseResponse(response, true);
			if (channelState != null) {
				list = new ArrayList<InfoEntity>();
				InfoEntity infoEntity = null;
				for (int i = 0; i < channelState.length(); i++) {
					try {
						infoEntity = new InfoEntity();
						infoEntity.setId(channelState.getJSONObject(i).optString(
								"id", ""));
						infoEntity.setTitle("".equals(channelState.getJSONObject(i)
								.optString("name", "")) ? channelState
								.getJSONObject(i).optString("title", "")
								: channelState.getJSONObject(i).optString("name",
										""));
						// Reads "relevant" for the type, unlike getChannelArticles, which reads
						// "relevance".
						infoEntity.setType(channelState.getJSONObject(i).optString(
								"relevant", ""));
						infoEntity.setImg(channelState.getJSONObject(i).optString(
								"img", ""));
						infoEntity
								.setIntro("".equals(channelState.getJSONObject(i)
										.optString("content", "")) ? channelState
										.getJSONObject(i).optString("contents", "")
										: channelState.getJSONObject(i).optString(
												"content", ""));
						infoEntity.setCommentCount(channelState.getJSONObject(i)
								.optString("comment_count", ""));
						infoEntity.setNew("1".equals(channelState.getJSONObject(i)
								.optString("xin", "")));
						infoEntity.setGood("1".equals(channelState.getJSONObject(i)
								.optString("you", "")));
						// No channel name is set in this method, unlike getChannelArticles.
						infoEntity.setTime(channelState.getJSONObject(i).optString(
								"times", ""));
					} catch (JSONException e) {
						Logger2.error(e.getMessage());
					}
					list.add(infoEntity);
				}
			}
		}
		return list;
	}

	/**
	 * 获取顶部资讯
	 * 
	 * @param start
	 * @param rows
	 * @return
	 */
	public static ArrayList getTopArticles(String start, String rows) {
		ArrayList list = null;
		// start and rows fill {0} and {1} in that order.
		String url = buildUrl(
				"http://news-api.example/healthnews.php?mod=ttzixun_list&start={0}&rows={1}",
				start, rows);
		Logger2.debug(url.toString());
		String response = HttpManager.getInstance().getHttpResponse(
				url.toString(), true);
		Logger2.debug("response:" + response);
		if (StringUtil2.isNotEmpty(response, true)) {
			JSONArray channelState = (JSONArray) parseResponse(response, true);
			if (channelState != null) {
				list = new ArrayList<InfoEntity>();
				InfoEntity infoEntity = null;
				for (int i = 0; i < channelState.length(); i++) {
					try {
						infoEntity = new InfoEntity();
						infoEntity.setId(channelState.getJSONObject(i).optString(
								"id", ""));
						infoEntity.setTitle("".equals(channelState.getJSONObject(i)
								.optString("name", "")) ? channelState
								.getJSONObject(i).optString("title", "")
								: channelState.getJSONObject(i).optString("name",
										""));
						infoEntity.setType(channelState.getJSONObject(i).optString(
								"relevant", ""));
						infoEntity.setImg(channelState.getJSONObject(i).optString(
								"img", ""));
						infoEntity
								.setIntro("".equals(channelState.getJSONObject(i)
										.optString("content", "")) ? channelState
										.getJSONObject(i).optString("contents", "")
										: channelState.getJSONObject(i).optString(
												"content", ""));
						infoEntity.setCommentCount(channelState.getJSONObject(i)
								.optString("comment_count", ""));
						infoEntity.setNew("1".equals(channelState.getJSONObject(i)
								.optString("xin", "")));
						infoEntity.setGood("1".equals(channelState.getJSONObject(i)
								.optString("you", "")));
						// Time comes from "recommend_time" rather than "times".
						infoEntity.setTime(channelState.getJSONObject(i).optString(
								"recommend_time", ""));
						infoEntity.setChannelName(channelState.getJSONObject(i)
								.optString("channel_name", ""));
						// Channel fields map subscribe_count to the channel count and cate_id to
						// the channel id. "relevant" is stored both as the type and as the channel
						// relevance.
						infoEntity.setChannelCount(channelState.getJSONObject(i)
								.optString("subscribe_count", ""));
						infoEntity.setChannelID(channelState.getJSONObject(i)
								.optString("cate_id", ""));
						infoEntity.setChannelRelevance(channelState.getJSONObject(i)
								.optString("relevant", ""));
					} catch (JSONException e) {
						Logger2.error(e.getMessage());
					}
					list.add(infoEntity);
				}
			}
		}
		return list;
	}

	/**
	 * 通过时间获取顶部资讯
	 * 
	 * @param timestamp
	 * @return
	 */
	public static ArrayList getTopArticlesByTime(String timestamp) {
		ArrayList list = null;
		String url = buildUrl(
				"http://news-api.example/healthnews.php?mod=ttzixun_list_time&timestamp={0}",
				timestamp);
		Logger2.debug(url.toString());
		// Fetched with HttpClient2.doGet, like the other time-based list.
		String response = HttpClient2.doGet(url
				.toString());
		Logger2.debug("response:" + response);
		if (StringUtil2.isNotEmpty(response, true)) {
			JSONArray channelState = (JSONArray) parseResponse(response, true);
			if (channelState != null) {
				list = new ArrayList<InfoEntity>();
				InfoEntity infoEntity = null;
				for (int i = 0; i < channelState.length(); i++) {
					try {
						infoEntity = new InfoEntity();
						infoEntity.setId(channelState.getJSONObject(i).optString(
								"id", ""));
						infoEntity.setTitle("".equals(channelState.getJSONObject(i)
								.optString("name", "")) ? channelState
								.getJSONObject(i).optString("title", "")
								: channelState.getJSONObject(i).optString("name",
										""));
						infoEntity.setType(channelState.getJSONObject(i).optString(
								"relevant", ""));
						infoEntity.setImg(channelState.getJSONObject(i).optString(
								"img", ""));
						infoEntity
								.setIntro("".equals(channelState.getJSONObject(i)
										.optString("content", "")) ? channelState
										.getJSONObject(i).optString("contents", "")
										: channelState.getJSONObject(i).optString(
												"content", ""));
						infoEntity.setCommentCount(channelState.getJSONObject(i)
								.optString("comment_count", ""));
						infoEntity.setNew("1".equals(channelState.getJSONObject(i)
								.optString("xin", "")));
						infoEntity.setGood("1".equals(channelState.getJSONObject(i)
								.optString("you", "")));
						// Same recommend_time source as getTopArticles, but this method sets no
						// channel fields.
						infoEntity.setTime(channelState.getJSONObject(i).optString(
								"recommend_time", ""));
					} catch (JSONException e) {
						Logger2.error(e.getMessage());
					}
					list.add(infoEntity);
				}
			}
		}
		return list;
	}

	/**
	 * 获取顶部轮播图
	 * 
	 * @return
	 */
	public static HashMap getBannerImages() {
		// Both default to 0.0, so without a stored location the request sends "0.0" for lat and
		// lng.
		double lat = 0.0;
		double lon = 0.0;
		String url;
		String cityName;
		// 获取位置
		cityName = CityStore.getCity();
		// getLocation is called again for each coordinate, so both reads depend on CityStore
		// returning the same location each time.
		if (CityStore.getLocation() != null) {
			lat = CityStore.getLocation().getLatitude();
			lon = CityStore.getLocation().getLongitude();
		}
		String slat = Double.toString(lat);
		String slon = Double.toString(lon);
		// With no city, the template is filled from a null argument array, so no coordinates or
		// city are passed even when a location is stored.
		if (cityName == null || slat == null || slon == null) {
			url = buildUrl(
					"http://news-api.example/yaodian.php?mod=info_ttlunbotu&lat={0}&lng={1}&city={2}",
					(String[]) null);
		} else {
			// replaceAll strips every "市" from the name, e.g. "AB市" becomes "AB". The coordinates
			// are sent in both branches.
			if (cityName.contains("市")) {
				String city = cityName.replaceAll("市", "");
				Logger2.info("城市：" + city);
				url = buildUrl(
						"http://news-api.example/yaodian.php?mod=info_ttlunbotu&lat={0}&lng={1}&city={2}",
						slat, slon, city);
				Logger2.info("url" + url);
			} else {
				url = buildUrl(
						"http://news-api.example/yaodian.php?mod=info_ttlunbotu&lat={0}&lng={1}&city={2}",
						slat, slon, cityName);
			}
		}
		Logger2.debug(url.toString());
		HashMap bannerImg = null;
		String bannerState;
		bannerState = HttpManager.getInstance().getHttpResponse(url.toString(), true);
		Logger2.debug("response:" + bannerState);
		if (StringUtil2.isNotEmpty(bannerState, true)) {

			JSONObject bannerObj;
			try {
				// The reply must be a JSON object holding an object under "data". Otherwise the
				// error is logged and null is returned, the same result as an empty body.
				bannerObj = new JSONObject(bannerState);
				bannerObj = bannerObj.getJSONObject("data");
			} catch (JSONException e) {
				Logger2.error("json解析出错");
				return null;
			}
			// The local names cross over. infobg holds channel_info_img and passes through bgList
			// into the channel_info_img key, while bg holds channel_adv_img and passes through
			// infobgList into channel_adv_img. The net effect is that each map key holds the list
			// parsed from the same-named field.
			String infobg = bannerObj.optString("channel_info_img", "");
			String bg = bannerObj.optString("channel_adv_img", "");
			// Whenever the map is non-null it holds exactly these two keys.
			bannerImg = new HashMap();
			JSONArray bgList = JsonParser.parseArray(infobg);
			JSONArray infobgList = JsonParser.parseArray(bg);
			bannerImg.put("channel_info_img", JsonParser.toList(bgList));
			bannerImg.put("channel_adv_img", JsonParser.toList(infobgList));
		}
		return bannerImg;
	}

	/**
	 * 获取频道轮播图
	 * 
	 * @param channelId
	 * @param relevance
	 * @return
	 */
	public static HashMap getChannelBanners(String channelId,String relevance) {
		// channelId and relevance fill {0} and {1}.
		String url = buildUrl(
				"http://news-api.example/healthnews.php?mod=channel_lunbo&channel_id={0}&relevance={1}",
				channelId,relevance);
		Logger2.debug(url.toString());
		HashMap bannerImg = null;
		String bannerState;
		bannerState = HttpManager.getInstance().getHttpResponse(url.toString(), true);
		Logger2.debug("response:" + bannerState);
		if (StringUtil2.isNotEmpty(bannerState, true)) {

			JSONObject bannerObj;
			try {
				bannerObj = new JSONObject(bannerState);
				bannerObj = bannerObj.getJSONObject("data");
			} catch (JSONException e) {
				Logger2.error("json解析出错");
				// bannerImg is still null at this point, so a parse error returns null just as the
				// other banner methods do.
				return bannerImg;
			}
			// Same key mapping as getBannerImages: each key gets the list parsed from the field of
			// the same name.
			String infobg = bannerObj.optString("channel_info_img", "");
			String bg = bannerObj.optString("channel_adv_img", "");
			bannerImg = new HashMap();
			JSONArray bgList = JsonParser.parseArray(infobg);
			JSONArray infobgList = JsonParser.parseArray(bg);
			bannerImg.put("channel_info_img", JsonParser.toList(bgList));
			bannerImg.put("channel_adv_img", JsonParser.toList(infobgList));
		}
		return bannerImg;
	}
	
	/**
	 * 是否开通高清
	 * @param channel_ids
	 * @return
	 */
	public static Boolean isChannelHd(String channel_ids) {
		String url = buildUrl(
				"http://news-api.example/healthnews.php?mod=channel_hd&channelids={0}",
				channel_ids);
		Logger2.debug(url.toString());
		// Starts false and stays false on an empty body or a parse error, so the shown code never
		// returns null.
		Boolean isChannelHd = false;
		// Uses getDishHttpResponse, which takes no second argument, unlike the other HttpManager
		// calls here.
		String channelHdstate = HttpManager.getInstance().getDishHttpResponse(url.toString());
		Logger2.debug("response:" + channelHdstate);
		if (StringUtil2.isNotEmpty(channelHdstate, true)) {
			try {
				JSONObject js = new JSONObject(channelHdstate);
				// "data" defaults to "0", and only the text "1" gives true. Because optString
				// converts numbers to text, {"data":1} also gives true, while {"data":"0"} or a
				// missing key gives false.
				String data = js.optString("data", "0");
				if(StringUtil2.isNotEmpty(data, true)&&"1".equals(data)){
					isChannelHd = true;
				}else{
					isChannelHd = false;
				}
			} catch (JSONException e) {
				Logger2.error("json解析出错");
			}
		}
		return isChannelHd;
	}
	
	/**
	 * 获得全局广告弹框
	 * @returns
	 */
	public static HashMap getAdvDialogImages() {
		String url;
		String cityName;
		// The city is read from CityStore on each call; no location is used for this request.
		cityName = CityStore.getCity();
		// A null city fills the single placeholder from a null argument array.
		if (cityName ==null) {
			url = buildUrl(
				"http://news-api.example/healthnews.php?mod=adv_dialog&city={0}",
				(String[]) null);
		} else {
			// Every "市" is removed before the name is sent.
			if (cityName.contains("市")) {
				String city = cityName.replaceAll("市", "");
				Logger2.info("城市：" + city);
				url = buildUrl(
						"http://news-api.example/healthnews.php?mod=adv_dialog&city={0}",
						city);
				Logger2.info("url" + url);
			} else {
				url = buildUrl(
						"http://news-api.example/healthnews.php?mod=adv_dialog&city={0}",
						cityName);
			}
		}
		String bannerState;
		bannerState = HttpManager.getInstance().getHttpResponse(url.toString(), true);
		Logger2.debug("response:" + bannerState);
		HashMap bannerImg = null;
		if (StringUtil2.isNotEmpty(bannerState, true)) {
			JSONObject bannerObj;
			try {
				// Non-object JSON or a missing "data" object logs the error and returns null.
				bannerObj = new JSONObject(bannerState);
				bannerObj = bannerObj.getJSONObject("data");
			} catch (JSONException e) {
				Logger2.error("json解析出错");
				return null;
			}
			// Builds the same two-key map as the banner methods, each key holding the list from
			// its same-named field.
			String infobg = bannerObj.optString("channel_info_img", "");
			String bg = bannerObj.optString("channel_adv_img", "");
			bannerImg = new HashMap();
			JSONArray bgList = JsonParser.parseArray(infobg);
			JSONArray infobgList = JsonParser.parseArray(bg);
			bannerImg.put("channel_info_img", JsonParser.toList(bgList));
			bannerImg.put("channel_adv_img", JsonParser.toList(infobgList));
		}
		return bannerImg;
	}
	
	/**
	 * 获取资讯插入的广告
	 * 
	 * @param id
	 * @param channel_name
	 * @param type
	 * @return
	 */
	public static HashMap getArticleAdImages(String id, String channel_name,String type) {
		String url;
		String cityName;
		cityName = CityStore.getCity();
		// A null city puts "" in the city slot, so id, channel_name and type still fill {1} to {3}
		// in order.
		if (cityName ==null) {
			url = buildUrl(
				"http://news-api.example/healthnews.php?mod=zixun_adv&city={0}&id={1}&channel_name={2}&type={3}",
				"",id,channel_name,type);
		} else {
			// Every "市" is stripped from the city before it is combined with the article id,
			// channel name and type.
			if (cityName.contains("市")) {
				String city = cityName.replaceAll("市", "");
				Logger2.info("城市：" + city);
				url = buildUrl(
						"http://news-api.example/healthnews.php?mod=zixun_adv&city={0}&id={1}&channel_name={2}&type={3}",
						city,id,channel_name,type);
				Logger2.info("url:" + url);
			} else {
				url = buildUrl(
						"http://news-api.example/healthnews.php?mod=zixun_adv&city={0}&id={1}&channel_name={2}&type={3}",
						cityName,id,channel_name,type);
			}
		}
		HashMap bannerImg = null;
		String bannerState;
		bannerState = HttpManager.getInstance().getHttpResponse(url.toString(), true);
		Logger2.debug("response:" + bannerState);
		if (StringUtil2.isNotEmpty(bannerState, true)) {

			JSONObject bannerObj;
			try {
				// As in the other map methods, a reply without a "data" object is logged and
				// yields null.
				bannerObj = new JSONObject(bannerState);
				bannerObj = bannerObj.getJSONObject("data");
			} catch (JSONException e) {
				Logger2.error("json解析出错");
				return null;
			}
			// Same crossed local names as getBannerImages; each key ends up with the list parsed
			// from its same-named field.
			String infobg = bannerObj.optString("channel_info_img", "");
			String bg = bannerObj.optString("channel_adv_img", "");
			bannerImg = new HashMap();
			JSONArray bgList = JsonParser.parseArray(infobg);
			JSONArray infobgList = JsonParser.parseArray(bg);
			bannerImg.put("channel_info_img", JsonParser.toList(bgList));
			bannerImg.put("channel_adv_img", JsonParser.toList(infobgList));
		}
		return bannerImg;
	}
}
