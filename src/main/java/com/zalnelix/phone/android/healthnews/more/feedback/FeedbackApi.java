/*
 * Static helpers that call the health-news HTTP API and turn its JSON replies into lists or an
 * InfoEntity. Each GET builds its URL from a template with buildUrl, fetches it through
 * HttpClient2.doGet and uses the data only when the reply's state field is "0". The two list calls
 * return null on an empty reply, a non-zero state or a parse error, and an empty list when the
 * data array is empty. That lets callers tell a failed request from one with no rows.
 */
package com.zalnelix.phone.android.healthnews.more.feedback;

import com.zalnelix.phone.android.healthnews.pubblico.common.HttpClient2;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ApiRequest;
import com.zalnelix.phone.android.healthnews.pubblico.util.JsonParser;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 * 
 */

public class FeedbackApi extends ApiRequest {

    /**
     * 获取用户反馈列表信息
     * 
     * @param uid
     * @param uname
     * @param app_id
     * @param start
     * @return ArrayList
     */
    public static ArrayList getFeedbackList(String uid, String uname, String app_id, String start) {
        // Stays null unless the reply parses and reports state "0"; a JSONException is swallowed,
        // so the result is still null.
        ArrayList infoList = null;

        String requestUrl = "http://api.example/healthnews.php?mod=feedback_list&uid={0}&uname={1}&app_id={2}&start={3}";
        String url = buildUrl(requestUrl, uid, uname, app_id, start);
        Logger2.info("请求的URL:" + url);
        String response = HttpClient2.doGet(url.toString());
        Logger2.info("用户反馈列表信息:" + response);

        if (StringUtil2.isNotEmpty(response, true)) {
            try {
                JSONObject s = new JSONObject(response);
                String state = s.optString("state", "");

                if ("0".equals(state)) {
                    String jsonData = s.optString("data", "");
                    JSONArray data = new JSONArray(jsonData);
                    // An empty array gets its own new list instead of going through
                    // JsonParser.parseList.
                    if (data.length() == 0) {
                        infoList = new ArrayList();
                    } else {
                        infoList = JsonParser.parseList(data);
                    }
                }
            } catch (JSONException e) {
                // 解析失败时返回 null
            }
        }

        return infoList;
    }

    /**
     * 获取一个用户反馈具体信息
     * 
     * @param fid
     * @param uid
     * @param uname
     * @param start
     * @return ArrayList
     */
    public static ArrayList getFeedbackContent(String fid, String uid, String uname, String start) {
        ArrayList list = null;
        String requestUrl = "http://api.example/healthnews.php?mod=feedback_content&fid={0}&uid={1}&uname={2}&start={3}";
        String url = buildUrl(requestUrl, fid, uid, uname, start);
        Logger2.info("url:" + url);
        String reponse = HttpClient2.doGet(url.toString());
        Logger2.info("reponse:" + reponse);

        if (StringUtil2.isNotEmpty(reponse, true)) {
            try {
                JSONObject obj = new JSONObject(reponse);

                String state = obj.optString("state", "");

                if ("0".equals(state)) {
                    String jsonData = obj.optString("data", "");
                    JSONArray array = new JSONArray(jsonData);
                    if (array.length() == 0) {
                        list = new ArrayList();
                    } else {
                        list = JsonParser.parseList(array);
                    }
                } else {
                    // Unlike getFeedbackList, a non-zero state here logs the server's msg text;
                    // the result is still null.
                    String msg = obj.optString("msg", "");
                    Logger2.info(msg);
                }
            } catch (JSONException e) {
                Logger2.error(e.toString());
            }
        }

        return list;
    }

    /**
     * 提交反馈(flag 为 0)或回复
     * 
     * @param param
     * @param flag
     * @return boolean
     */
    public static boolean postFeedback(HashMap param, int flag) {
        boolean success = false;

        String url = null;
        // Flag 0 posts new feedback, and any other value selects the reply endpoint; both send the
        // same param map.
        if (flag == 0) {// 提交反馈
            url = "http://api.example/healthnews.php?mod=feedback_post";
        } else {// 回复
            url = "http://api.example/healthnews.php?mod=feedback_reply";
        }
        String result = HttpClient2.doPost(url, param);
        Logger2.info("回复结果:" + result);

        // A result that does not parse as JSON, or one without msg (getString throws when the key
        // is missing), goes to the catch and leaves success false even if state was "0". A missing
        // state defaults to "1", which also counts as failure.
        try {
            JSONObject json = new JSONObject(result);
            Logger2.info("msg:" + json.getString("msg"));
            String rtn_state = json.optString("state", "1");
            if ("0".equals(rtn_state)) {
                success = true;
            } else {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    public static InfoEntity getInfoEntity(String id, String type, String uid) {
        String requestUrl;

        // uid is added outside buildUrl and only when present, so the template fills only id and
        // type.
        if (StringUtil2.isNotEmpty(uid, true)) {
            uid = "&uid=" + uid;
            requestUrl = "http://api.example/healthnews.php?mod=zixun_content&id={0}&type={1}" + uid;
        } else {
            requestUrl = "http://api.example/healthnews.php?mod=zixun_content&id={0}&type={1}";
        }

        String url = buildUrl(requestUrl, id, type);
        Logger2.debug(url);
        String response = HttpClient2.doGet(url.toString());
        Logger2.debug("response:" + response);

        InfoEntity infoEntity = null;
        if (StringUtil2.isNotEmpty(response, true)) {
            // parseResponse is called with false and its result is cast to JSONObject. A null
            // result ends the call with null, and so does an empty response.
            JSONObject jsonObj = (JSONObject) parseResponse(response, false);
            if (jsonObj == null) {
                return null;
            }

            infoEntity = new InfoEntity();
            infoEntity.setId(jsonObj.optString("id", ""));
            infoEntity.setTitle(jsonObj.optString("title", ""));
            infoEntity.setIntro(jsonObj.optString("intro", ""));
            infoEntity.setImg(jsonObj.optString("img", ""));
            infoEntity.setContent(jsonObj.optString("content", ""));
            infoEntity.setPublishTime(jsonObj.optString("times", ""));
            infoEntity.setPublishTime(jsonObj.optString("times", ""));

            String comNum = jsonObj.optString("comment_count", "");
            infoEntity.setCommentCount(comNum);

            String likeNum = jsonObj.optString("like_count", "");
            infoEntity.setLikeCount(likeNum);

            String favorNum = jsonObj.optString("favor_count", "");
            infoEntity.setFavorCount(favorNum);

            // A flag counts as true only for the exact string "1"; a missing key defaults to "0",
            // which gives false.
            String opt = jsonObj.optString("collect_flag", "0");
            infoEntity.setFavor("1".equals(opt));

            opt = jsonObj.optString("like_flag", "0");
            infoEntity.setLike("1".equals(opt));

            // optString without a default returns an empty string when the url or share_url key is
            // missing.
            infoEntity.setSource(jsonObj.optString("url"));

            infoEntity.setShareURL(jsonObj.optString("share_url"));
        }

        return infoEntity;
    }
}
