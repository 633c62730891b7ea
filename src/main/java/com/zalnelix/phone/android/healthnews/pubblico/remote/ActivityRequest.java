/*
 * Fetches one activity's details: the activity ID is URL-encoded into the request URL, the JSON
 * reply is read, and its data members are copied into an ActivityEntity.
 */
package com.zalnelix.phone.android.healthnews.pubblico.remote;

import com.zalnelix.phone.android.healthnews.pubblico.common.HttpClient2;
import com.zalnelix.phone.android.healthnews.pubblico.entity.ActivityEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.JsonParser;

import org.json.JSONObject;

/**
 * @ClassName: ActivityRequest
 * @Description: 活动页面服务接口
 */
public class ActivityRequest extends ApiRequest {
	/**
	 * 获得活动详情
	 * 
	 * @param aid
	 *            活动ID
	 */
	public static ActivityEntity fetchActivity(String aid) {
		ActivityEntity activityEntity = new ActivityEntity();
		String url = buildUrl("http://phone.newsapp.example/healthnews.php?mod=activity_content&activity_id={0}", aid);
		String jsonString = HttpClient2.doGet(url);
		// Null is returned when there is no response, when state is not "0", or when data is
		// missing, so callers must check for null.
		if (null != jsonString) {
			JSONObject jsonObject = JsonParser.parse(jsonString);
			if ("0".equals(jsonObject.optString("state"))) {
				JSONObject objectData = jsonObject.optJSONObject("data");
				if (null != objectData) {
					activityEntity.setId(objectData.optString("id"));
					// The reply's "id" and "aid" go into two separate fields, id and activityID.
					activityEntity.setActivityID(objectData.optString("aid"));
					activityEntity.setContent(objectData.optString("content"));
					activityEntity.setImg(objectData.optString("img"));
					activityEntity.setUrl(objectData.optString("url"));
					activityEntity.setTitle(objectData.optString("title"));
					return activityEntity;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
