/*
 * Fetches channel recommendations for the launch page and submits a user's chosen channels. Each
 * call builds a GET URL from a template through the inherited buildUrl and reads the JSON reply's
 * "state" field, where "0" means success.
 */
package com.zalnelix.phone.android.healthnews.pubblico.remote;

import com.zalnelix.phone.android.healthnews.pubblico.common.HttpClient2;
import com.zalnelix.phone.android.healthnews.pubblico.entity.RecommendEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.JsonParser;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐API
 * 
 */
public class RecommendApi extends ApiRequest {
	private static final String RECOMMEND_URL = "http://news-api.example/healthnews.php?mod=newsletter_user&city={0}&sex={1}&device_id={2}&birthday={3}&height={4}&weight={5}";
	private static final String RECOMMEND_SUBMIT = "http://news-api.example/healthnews.php?mod=user_one_customize&channel_ids={0}&channel_type={1}&device_id={2}";

	/**
	 * 获得启动页的推荐列表
	 * 
	 * @param city
	 * @param sex
	 * @param deviceUid
	 * @param birth
	 * @param height
	 * @param weight
	 * @return
	 */
	public static RecommendEntity getLaunchRecommend(String city, String sex,
			String deviceUid, String birth, String height, String weight) {
		RecommendEntity entity = null;
		// The arguments are passed in the order of the template's numbered placeholders, {0}
		// through {5}.
		String url = buildUrl(RECOMMEND_URL, city, sex, deviceUid, birth,
				height, weight);

		String content = HttpClient2
				.doGet(url.toString());
		Logger2.info("启动页的推荐频道:" + content);
		// Null is returned unless the body is non-empty, state is "0" and a data object exists.
		if (StringUtil2.isNotEmpty(content, true)) {
			JSONObject jo = JsonParser.parseObject(content);
			if ("0".equals(jo.optString("state"))) {
				JSONObject jsonData = jo.optJSONObject("data");
				if (jsonData != null) {
					RecommendEntity recommend = new RecommendEntity();
					try {
						recommend.setSummary(jsonData.optString("summary", ""));
						// Only "subscribed" is optional. If one_Channel, two_Channel or
						// three_Channel is missing, getJSONArray throws, so the catch leaves
						// entity null even after the summary was set.
						if (jsonData.has("subscribed")) {
							recommend.setSubcribed(JsonParser.toList(jsonData
									.getJSONArray("subscribed")));
						}
						recommend.setChannel1(JsonParser.toList(jsonData
								.getJSONArray("one_Channel")));
						recommend.setChannel2(JsonParser.toList(jsonData
								.getJSONArray("two_Channel")));
						recommend.setChannel3(JsonParser.toList(jsonData
								.getJSONArray("three_Channel")));
						entity = recommend;
					} catch (JSONException e) {
						Logger2.error(e.toString());
					}
				}
			}
		}
		return entity;
	}

	/**
	 * 综合推荐定制，提交后的回复
	 */
	public static boolean submitCustomization(String channelIds,
			String channelType, String deviceUid) {
		boolean succeed = true;
		String url = buildUrl(RECOMMEND_SUBMIT, channelIds, channelType,
				deviceUid);
		String content = HttpClient2.doGet(url.toString());
		Logger2.info("回复结果:" + content);

		try {
			// Any exception here, such as an unparseable body or a missing "msg" key, falls to the
			// catch and yields false.
			JSONObject jo = new JSONObject(content);
			Logger2.info("msg:" + jo.getString("msg"));
			// A missing state defaults to "1", so only an explicit "0" counts as success.
			String state = jo.optString("state", "1");
			if ("0".equals(state)) {
				succeed = true;
			} else {
				succeed = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			succeed = false;
		}

		return succeed;
	}
}
