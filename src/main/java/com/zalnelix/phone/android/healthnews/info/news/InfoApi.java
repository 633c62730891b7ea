/*
 * Wraps the health-news HTTP endpoints as static calls. Each method fills a URL template through
 * the inherited buildUrl, fetches it with HttpClient2.get, and turns the reply into a list, an
 * entity, a boolean or the raw text. Parsed replies share one envelope: a "state" field, where "0"
 * means success, and a "data" field that holds either the payload or an error message. Most list
 * methods keep failure apart from an empty result: they return null for an empty reply, a non-"0"
 * state or a JSONException, and an empty list when a successful payload has no items. The methods
 * here keep no fields, so they can be called in any order.
 */
package com.zalnelix.phone.android.healthnews.info.news;

import com.zalnelix.phone.android.healthnews.info.constants.ApiUrls;
import com.zalnelix.phone.android.healthnews.info.model.ChannelData;
import com.zalnelix.phone.android.healthnews.pubblico.common.HttpClient2;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.entity.RelativeInfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.remote.ApiRequest;
import com.zalnelix.phone.android.healthnews.pubblico.util.JsonParser;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯
 */
public class InfoApi extends ApiRequest {

    /**
     * 根据条数、起始位置搜索信息：优先返回资讯结果，无资讯结果时返回反馈结果
     *
     * @param key   搜索词
     * @param start 起始位置开始0
     * @param rows  返回条数
     * @return 接口返回异常时，返回null
     */
    public static ArrayList searchAll(String key, String start, String rows) {
        // data stays null unless a "0" state is parsed, so null marks a failed call and an empty
        // list marks a search with no hits.
        ArrayList data = null;
        String url = "http://api.newsapp.example/healthnews.php?mod=zixun_search&key={0}&start={1}&rows={2}";
        // The array order must match the placeholders: key fills {0}, start fills {1} (zero-based)
        // and rows fills {2}.
        url = buildUrl(url, new String[]{key, start, rows});
        Logger2.info(url);
        String requestResult = HttpClient2.get(url.toString());
        Logger2.info("搜索结果:" + requestResult);
        if (StringUtil2.isNotEmpty(requestResult, true)) {
            try {
                // A missing or empty reply never reaches this point, because the isNotEmpty check
                // above skips parsing and returns null.
                JSONObject jsonObj = new JSONObject(requestResult);
                String state = jsonObj.optString("state", "");
                if ("0".equals(state)) {//请求成功
                    // "data" is read as text and parsed again. If it is missing, optString gives
                    // "", new JSONObject("") throws JSONException, and data stays null.
                    JSONObject jsonObjData = new JSONObject(jsonObj.optString("data", ""));
                    String searchData = jsonObjData.optString("search", "");
                    String feedbackData = jsonObjData.optString("feedback", "");
                    JSONArray jsonData = null;
                    // Search results win whenever the search text is non-empty, even when it is
                    // "[]". With search "[]" and feedback holding two items, jsonData gets length
                    // 0 and the method returns an empty list, not the feedback.
                    if (StringUtil2.isNotEmpty(searchData, true)) {
                        jsonData = new JSONArray(searchData);
                    } else if (StringUtil2.isNotEmpty(feedbackData, true)) {
                        jsonData = new JSONArray(feedbackData);
                    } else {
                        // Neither key has content, so an empty list is returned here, before
                        // jsonData, still null, would be read below.
                        data = new ArrayList();
                        return data;
                    }
                    // An empty array is turned into a new empty ArrayList directly, without
                    // calling JsonParser.parseList.
                    if (jsonData.length() == 0) {
                        data = new ArrayList();
                    } else {
                        data = JsonParser.parseList(jsonData);
                    }
                } else {//接口返回异常，写log
                    // On a non-"0" state, "data" carries the server's message. It is only logged,
                    // and the method returns null.
                    String message = jsonObj.optString("data", "");
                    Logger2.info(message);
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and not rethrown, so callers get null, the same as for
                // other failures.
                Logger2.error(e.toString());
            }
        }
        return data;
    }
    /**
     * 根据条数、起始位置搜索资讯
     *
     * @param key   搜索词
     * @param start 起始位置开始0
     * @param rows  返回条数
     * @return 接口返回异常时，返回null
     */
    public static ArrayList searchNews(String key, String start, String rows) {
        ArrayList data = null;
        String url = "http://api.newsapp.example/healthnews.php?mod=zixun_search&key={0}&start={1}&rows={2}";
        // Same endpoint and placeholder order as searchAll; only the parsing below differs.
        url = buildUrl(url, new String[]{key, start, rows});
        Logger2.info(url);
        String requestResult = HttpClient2.get(url.toString());
        Logger2.info("搜索结果:" + requestResult);
        if (StringUtil2.isNotEmpty(requestResult, true)) {
            try {
                JSONObject jsonObj = new JSONObject(requestResult);
                String state = jsonObj.optString("state", "");
                if ("0".equals(state)) {//请求成功
                    JSONObject jsonObjData = new JSONObject(jsonObj.optString("data", ""));
                    // Only the "search" list is read. Any "feedback" list in the same reply is
                    // ignored.
                    String jsonDataStr = jsonObjData.optString("search", "");
                    JSONArray jsonData = null;
                    if (StringUtil2.isNotEmpty(jsonDataStr, true)) {
                        jsonData = new JSONArray(jsonDataStr);
                        // Both an empty array and an absent key give an empty list, so null here
                        // always means the request or parsing failed.
                        if (jsonData.length() == 0) {
                            data = new ArrayList();
                        } else {
                            data = JsonParser.parseList(jsonData);
                        }
                    } else {
                        data = new ArrayList();//返回空数组，非null
                    }
                } else {//接口返回异常，写log
                    String message = jsonObj.optString("data", "");
                    Logger2.info(message);
                }
            } catch (JSONException e) {
                // A JSONException leaves data null.
                Logger2.error(e.toString());
            }
        }
        return data;

    }

    /**
     * 根据条数、起始位置搜索反馈
     *
     * @param key   搜索词
     * @param start 起始位置开始0
     * @param rows  返回条数
     * @return 接口返回异常时，返回null
     */
    public static ArrayList searchFeedbackItems(String key, String start, String rows) {
        ArrayList data = null;
        String url = "http://api.newsapp.example/healthnews.php?mod=zixun_search&key={0}&start={1}&rows={2}";
        // Uses the same zixun_search endpoint as searchNews. Only the key read from the reply
        // differs.
        url = buildUrl(url, new String[]{key, start, rows});
        Logger2.info(url);
        String requestResult = HttpClient2.get(url.toString());
        Logger2.info("搜索结果:" + requestResult);
        if (StringUtil2.isNotEmpty(requestResult, true)) {
            try {
                JSONObject jsonObj = new JSONObject(requestResult);
                String state = jsonObj.optString("state", "");
                if ("0".equals(state)) {//请求成功
                    JSONObject jsonObjData = new JSONObject(jsonObj.optString("data", ""));
                    // Reads only the "feedback" list, so a reply that has search hits but no
                    // feedback gives an empty list.
                    String jsonDataStr = jsonObjData.optString("feedback", "");
                    JSONArray jsonData = null;
                    if (StringUtil2.isNotEmpty(jsonDataStr, true)) {
                        jsonData = new JSONArray(jsonDataStr);
                        if (jsonData.length() == 0) {
                            data = new ArrayList();
                        } else {
                            data = JsonParser.parseList(jsonData);
                        }
                    } else {
                        data = new ArrayList();//返回空数组，非null
                    }
                } else {//接口返回异常，写log
                    String message = jsonObj.optString("data", "");
                    Logger2.info(message);
                }
            } catch (JSONException e) {
                // Parse errors are logged and the method returns null.
                Logger2.error(e.toString());
            }
        }
        return data;
    }

    /**
     * 获取热词接口
     *
     * @param start 起始位置
     * @return 接口返回异常时，返回null
     */
    public static Vector<String> getHotWords(String start) {
        String url = "http://api.newsapp.example/healthnews.php?mod=search_hotword&start={0}";
        // A single value fills the {0} placeholder.
        url = buildUrl(url, start);
        Logger2.debug(url);
        String response = HttpClient2.get(url.toString());
        Logger2.debug("response:" + response);
        // An empty reply returns null before any Vector is created.
        if (!StringUtil2.isNotEmpty(response, true)) {
            return null;
        }
        Vector<String> data = new Vector<String>();
        try {
            JSONObject jsonRoot = new JSONObject(response);
            // Unlike optString elsewhere, getString throws when "state" is missing, and the catch
            // below turns that into null.
            String state = jsonRoot.getString("state");
            if ("0".equals(state)) {//请求成功
                // "data" must be an actual JSON array here. getJSONArray does not parse array text
                // stored as a string, as the other methods do.
                JSONArray hotWordList = jsonRoot.getJSONArray("data");
                for (int i = 0; i < hotWordList.length(); i++) {
                    // Each entry must be an object whose "keyword" is a JSON string. A missing key
                    // throws JSONException and a non-string value throws ClassCastException. Both
                    // land in the catch, so one bad entry makes the whole result null instead of a
                    // partial list.
                    data.add((String) hotWordList.getJSONObject(i).get("keyword"));
                }
            } else {//接口返回异常
                // A non-"0" state gives null, not the empty Vector created above.
                data = null;
            }
        } catch (Exception e) {
            // The catch takes any Exception, including the cast failure above.
            data = null;
        }
        return data;
    }

    /**
     * 获取用户订阅频道信息接口
     *
     * @param uid   用户ID，为空时传空字符串
     * @param imei  设备标识
     * @param city  城市
     * @return 接口返回异常时，返回null
     */
    public static ArrayList getUserSubscriptions(String uid, String imei, String city) {
        ArrayList data = null;
        String url = "http://api.newsapp.example/healthnews.php?mod=user_subscribe&uid={0}&imei={1}&city={2}";
        // A null or empty uid is replaced with "", so the uid placeholder is always filled with a
        // string.
        if (!StringUtil2.isNotEmpty(uid, true)) {
            uid = "";
        }
        // The array order uid, imei, city must match placeholders {0} to {2}.
        url = buildUrl(url, new String[]{uid, imei, city});
        String requestResult = HttpClient2.get(url.toString());
        Logger2.info("用户订阅频道搜索结果:" + requestResult);
        if (StringUtil2.isNotEmpty(requestResult, true)) {
            try {
                JSONObject jsonObj = new JSONObject(requestResult);
                String state = jsonObj.optString("state", "");
                if ("0".equals(state)) {//请求成功
                    // Unlike the search methods, an empty array goes straight to
                    // JsonParser.parseList, so the result for no subscriptions is whatever
                    // parseList returns.
                    JSONArray jsonArray = new JSONArray(jsonObj.optString("data", ""));
                    data = JsonParser.parseList(jsonArray);
                } else {//接口返回异常，写log
                    String message = jsonObj.optString("data", "");
                    Logger2.info(message);
                }
            } catch (JSONException e) {
                // A missing or malformed "data" field lands here and leaves data null.
                Logger2.error(e.toString());
            }
        }
        return data;
    }

    /***
     * 获取资讯分类和频道接口
     *
     * @param city 城市
     * @return 请求失败或解析异常时，返回null
     */
    public static ArrayList getCategoryChannels(String city) {
        String url = "http://api.newsapp.example/healthnews.php?mod=cate_channel_list&city={0}";
        url = buildUrl(url, city);
        String requestResult = HttpClient2.get(url.toString());
        Logger2.info("分类和频道搜索结果:" + requestResult);
        // data becomes categories after the try body even when state is not "0". A non-"0" state
        // therefore returns an empty list, and only an empty reply or a JSONException returns
        // null.
        ArrayList data = null;
        if (StringUtil2.isNotEmpty(requestResult, true)) {
            ArrayList<ChannelData> categories = new ArrayList<ChannelData>();
            try {
                JSONObject jsonObj = new JSONObject(requestResult);
                String state = jsonObj.optString("state", "");
                if ("0".equals(state)) {//请求成功
                    JSONArray jsonArray = new JSONArray(jsonObj.optString("data", ""));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element becomes one ChannelData, added in server order.
                        JSONObject jsonObj_i = jsonArray.getJSONObject(i);
                        ChannelData vo = new ChannelData();
                        vo.setName(jsonObj_i.optString("id", ""));
                        vo.setType(jsonObj_i.optString("name", ""));
                        vo.setCode(jsonObj_i.optString("sort", ""));
                        // optString gives the channel array back as text, so "" means the key is
                        // absent. The array itself is then read with getJSONArray.
                        String channelStr = jsonObj_i.optString("channel", "");
                        if ("".equals(channelStr)) {
                            // A category without channels still gets into the list, with null
                            // items.
                            vo.setItems((ArrayList) null);
                            categories.add(vo);
                        } else {
                            // A "channel" value that is non-empty text but not an array makes this
                            // throw. The catch then drops the whole list and returns null.
                            JSONArray jsonChannelArray = jsonObj_i.getJSONArray("channel");
                            vo.setItems(JsonParser.parseList(jsonChannelArray));
                            categories.add(vo);
                        }
                    }
                } else {//接口返回异常，写log
                    String message = jsonObj.optString("data", "");
                    Logger2.info(message);
                }
                // 解析完成后才返回结果，解析异常时返回null
                data = categories;
            } catch (JSONException e) {
                Logger2.error(e.toString());
            }
        }
        return data;
    }

    /**
     * 频道订阅关系接口，用户改变订阅关系时调用
     *
     * @param uid           用户ID
     * @param channel_id    频道ID
     * @param channel_type  频道类型
     * @param channel_name  频道显示名字
     * @param imei          设备标识
     * @return 订阅关系修改成功时返回true
     */
    public static boolean subscribeChannel(String uid, String channel_id, String channel_type, String channel_name, String imei) {
        // result starts true and is cleared on any failure below.
        boolean result = true;
        // The template comes from ApiUrls, and its placeholders must follow the array order uid,
        // channel_id, channel_type, channel_name, imei.
        String url = ApiUrls.SUBSCRIBE_POST_URL;
        Logger2.info("uid+========" + uid);
        Logger2.info("channel_id+========" + channel_id);
        Logger2.info("channel_type+========" + channel_type);
        Logger2.info("imei+========" + imei);
        url = buildUrl(url, new String[]{uid, channel_id, channel_type, channel_name, imei});
        String response = HttpClient2.get(url.toString());
        Logger2.info("回复结果:" + response);
        try {
            // The reply is not checked for emptiness. An empty or missing reply fails to parse,
            // and the catch sets false.
            JSONObject jsonObj = new JSONObject(response);
            // getString throws when "msg" is absent, so such a reply counts as a failure even if
            // state is "0".
            Logger2.info("msg:" + jsonObj.getString("msg"));
            // state defaults to "1", so a reply without "state" is a failure. Only the exact text
            // "0" succeeds.
            String isSuccess = jsonObj.optString("state", "1");
            if (!"0".equals(isSuccess)) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 获取资讯详情
     *
     * @param id   资讯ID
     * @param type 资讯类型
     * @param uid  用户ID，可为空
     * @return 接口返回异常时，返回null
     */
    public static InfoEntity getInfoDetail(String id, String type, String uid) {
        InfoEntity entity = null;
        String url = "";
        // A non-empty uid is appended to the template as text. Only id and type go through the
        // placeholders.
        if (StringUtil2.isNotEmpty(uid, true))
            url = "http://api.newsapp.example/healthnews.php?mod=zixun_content&id={0}&type={1}&uid=" + uid;
        else
            url = "http://api.newsapp.example/healthnews.php?mod=zixun_content&id={0}&type={1}";
        url = buildUrl(url, new String[]{id, type});
        Logger2.info("获取资讯详情：" + url);
        String response = HttpClient2.get(url.toString());
        Logger2.info("获取资讯详情response:" + response);
        if (!StringUtil2.isNotEmpty(response, true)) {
            return null;
        }
        // parseResponse is inherited from ApiRequest. A null result means the reply gave no usable
        // object, and the cast assumes any other result is a JSONObject.
        JSONObject json = (JSONObject) parseResponse(response, false);
        if (json == null) {
            return null;
        }
        entity = new InfoEntity();
        // Text fields that are missing default to "", so the entity never holds null for them.
        entity.setId(json.optString("id", ""));
        entity.setTitle(json.optString("title", ""));
        entity.setIntro(json.optString("intro", ""));
        entity.setImg(json.optString("img", ""));
        entity.setContent(json.optString("content", ""));
        entity.setPublishTime(json.optString("times", ""));

        entity.setPublishTime(json.optString("times", ""));
        entity.setCommentCount(json.optString("comment_count", ""));
        entity.setLikeCount(json.optString("like_count", ""));
        entity.setFavorCount(json.optString("favor_count", ""));
        // A flag is true only when its text is exactly "1". A numeric 1 reads as "1" and gives
        // true, while "2" or an absent flag (default "0") gives false.
        entity.setFavor("1".equals(json.optString("collect_flag", "0")) ? true : false);
        entity.setLike("1".equals(json.optString("like_flag", "0")) ? true : false);
        // The one-argument optString returns "" when the key is absent.
        entity.setSource(json.optString("url"));
        entity.setShareURL(json.optString("share_url"));

        return entity;
    }

    /**
     * 获取资讯简要内容
     *
     * @param infoId   资讯ID
     * @param infoType 资讯类型
     * @param uid      用户ID，可为空
     * @return 接口返回异常时，返回null
     */
    public static InfoEntity getInfoBrief(String infoId, String infoType, String uid) {
        InfoEntity entity = null;
        String url = "";
        if (StringUtil2.isNotEmpty(uid, true))
            url = "http://api.newsapp.example/healthnews.php?mod=zixuninfo&type={0}&id={1}&uid=" + uid;
        else
            url = "http://api.newsapp.example/healthnews.php?mod=zixuninfo&type={0}&id={1}";
        // Here type fills {0} and id fills {1}, the reverse of the parameter order and of
        // getInfoDetail's template.
        url = buildUrl(url, new String[]{infoType, infoId});
        Logger2.debug("获取资讯详情，不包括资讯正文： " + url);
        String response = HttpClient2.get(url.toString());
        Logger2.debug("response:" + response);
        if (!StringUtil2.isNotEmpty(response, true)) {
            return null;
        }
        // Returns null when the reply is empty or parseResponse gives no object, so callers never
        // receive a half-filled entity.
        JSONObject json = (JSONObject) parseResponse(response, false);
        if (json == null) {
            return null;
        }
        entity = new InfoEntity();
        entity.setId(json.optString("id", ""));
        entity.setTitle(json.optString("title", ""));
        entity.setIntro(json.optString("intro", ""));
        entity.setImg(json.optString("img", ""));
        entity.setContent(json.optString("content", ""));
        entity.setPublishTime(json.optString("times", ""));

        entity.setPublishTime(json.optString("times", ""));
        entity.setCommentCount(json.optString("comment_count", ""));
        entity.setLikeCount(json.optString("like_count", ""));
        entity.setFavorCount(json.optString("favor_count", ""));
        entity.setFavor("1".equals(json.optString("collect_flag", "0")) ? true : false);
        entity.setLike("1".equals(json.optString("like_flag", "0")) ? true : false);
        entity.setSource(json.optString("url"));
        entity.setShareURL(json.optString("share_url"));

        //资讯标签
        List<String> tags = new ArrayList<String>();
        // Tags are set only when "tag" is an array. Otherwise the entity's tags are left as the
        // entity sets them, and the local list is not used.
        JSONArray jsonTags = json.optJSONArray("tag");
        if (jsonTags != null) {
            for (int i = 0; i < jsonTags.length(); i++) {
                // optString(i) turns non-string elements, such as numbers, into text.
                tags.add(jsonTags.optString(i));
            }
            entity.setTags(tags);
        }
        //相关资讯
        List<RelativeInfoEntity> relativeInfoEntities = new ArrayList<RelativeInfoEntity>();
        // Related items come from the "sames" array. Each one keeps only id, type and name.
        JSONArray jsonRelativeInfos = json.optJSONArray("sames");
        if (jsonRelativeInfos != null) {
            for (int i = 0; i < jsonRelativeInfos.length(); i++) {
                JSONObject jsonRelatedInfo = jsonRelativeInfos.optJSONObject(i);
                RelativeInfoEntity infoEntity = new RelativeInfoEntity();
                infoEntity.setId(jsonRelatedInfo.optString("id"));
                // type defaults to "0" while id and name default to "", so a related item without
                // a type reads as type "0".
                infoEntity.setType(jsonRelatedInfo.optString("type", "0"));
                infoEntity.setName(jsonRelatedInfo.optString("name"));
                relativeInfoEntities.add(infoEntity);
            }
            // A present but empty "sames" array still sets an empty list, which differs from an
            // absent key.
            entity.setRelativeEntities(relativeInfoEntities);
        }

        return entity;
    }

    /**
     * 资讯收藏
     *
     * @param uid      用户ID
     * @param uname    用户名字
     * @param info_id  资讯ID
     * @param info_type 资讯类型
     * @return 接口返回内容，请求失败时返回null
     */
    public static String favorInfo(String uid, String uname, String info_id, String info_type) {
        String url = "http://api.newsapp.example/healthnews.php?mod=zixun_favor&uid={0}&uname={1}&info_id={2}&info_type={3}";
        // The array order uid, uname, info_id, info_type must match placeholders {0} to {3}. The
        // same holds for the three methods below.
        url = buildUrl(url, new String[]{uid, uname, info_id, info_type});
        Logger2.debug(url);
        String response = HttpClient2.get(url.toString());
        Logger2.debug("response:" + response);
        // An empty reply becomes null. Any other body is returned unparsed, whatever its state, so
        // the caller must read the envelope.
        if (!StringUtil2.isNotEmpty(response, true)) {
            return null;
        }
        return response;
    }

    /**
     * 资讯点赞
     *
     * @param uid      用户ID
     * @param uname    用户名字
     * @param info_id  资讯ID
     * @param info_type 资讯类型
     * @return 接口返回内容，请求失败时返回null
     */
    public static String likeInfo(String uid, String uname, String info_id, String info_type) {
        String url = "http://api.newsapp.example/healthnews.php?mod=zixun_zan&uid={0}&uname={1}&info_id={2}&info_type={3}";
        // Same parameters and placeholder order as favorInfo, against the zixun_zan endpoint.
        url = buildUrl(url, new String[]{uid, uname, info_id, info_type});
        Logger2.debug(url);
        String response = HttpClient2.get(url.toString());
        Logger2.debug("response:" + response);
        if (!StringUtil2.isNotEmpty(response, true)) {
            return null;
        }
        // Returns the raw body, so success or failure is decided by the caller.
        return response;
    }

    /**
     * 取消收藏
     *
     * @param uid      用户ID
     * @param uname    用户名字
     * @param info_id  资讯ID
     * @param info_type 资讯类型
     * @return 接口返回内容，请求失败时返回null
     */
    public static String cancelFavorInfo(String uid, String uname, String info_id, String info_type) {
        String url = "http://api.newsapp.example/healthnews.php?mod=zixun_cancle_favor&uid={0}&uname={1}&info_id={2}&info_type={3}";
        // Same parameters and placeholder order as favorInfo.
        url = buildUrl(url, new String[]{uid, uname, info_id, info_type});
        Logger2.debug(url);
        String response = HttpClient2.get(url.toString());
        Logger2.debug("response:" + response);
        if (!StringUtil2.isNotEmpty(response, true)) {
            return null;
        }
        // Returns the raw body without checking state.
        return response;
    }

    /**
     * 取消点赞
     *
     * @param uid      用户ID
     * @param uname    用户名字
     * @param info_id  资讯ID
     * @param info_type 资讯类型
     * @return 接口返回内容，请求失败时返回null
     */
    public static String cancelLikeInfo(String uid, String uname, String info_id, String info_type) {
        String url = "http://api.newsapp.example/healthnews.php?mod=zixun_cancle_zan&uid={0}&uname={1}&info_id={2}&info_type={3}";
        // Same parameters and placeholder order as likeInfo.
        url = buildUrl(url, new String[]{uid, uname, info_id, info_type});
        Logger2.debug(url);
        String response = HttpClient2.get(url.toString());
        Logger2.debug("response:" + response);
        if (!StringUtil2.isNotEmpty(response, true)) {
            return null;
        }
        // Returns the raw body without checking state.
        return response;
    }

    /**
     * 获取评论
     *
     * @param info_id   资讯ID
     * @param info_type 资讯类型
     * @param start     起始位置，type不为0时使用
     * @param rows      返回条数，type不为0时使用
     * @param last_time 时间戳，type为0时使用
     * @param type      0：按时间戳获取评论，其他：按起始位置获取评论
     * @return 接口返回异常时，返回null
     */
    public static ArrayList getComments(String info_id, String info_type, String start, String rows, String last_time, int type) {
        ArrayList data = null;
        String url = "";
        // Only 0 selects the timestamp endpoint, and start and rows are ignored. Any other value,
        // for example 1 or -1, uses paging and ignores last_time.
        if (type == 0) {
            url = "http://api.newsapp.example/healthnews.php?mod=comment_list_time&info_id={0}&info_type={1}&timestamp={2}";
            url = buildUrl(url, new String[]{info_id, info_type, last_time});
        } else {
            url = "http://api.newsapp.example/healthnews.php?mod=comment_list&info_id={0}&info_type={1}&start={2}&rows={3}";
            url = buildUrl(url, new String[]{info_id, info_type, start, rows});
        }
        Logger2.info("获取评论url:" + url);
        String requestResult = HttpClient2.get(url.toString());
        Logger2.info("搜索结果:" + requestResult);
        if (StringUtil2.isNotEmpty(requestResult, true)) {
            try {
                JSONObject jsonObj = new JSONObject(requestResult);
                String state = jsonObj.optString("state", "");
                if ("0".equals(state)) {//请求成功
                    // "data" is parsed from its text form. If it is missing, "" throws
                    // JSONException and the result stays null.
                    JSONArray jsonArray = new JSONArray(jsonObj.optString("data", ""));
                    // A successful page with no comments gives an empty list, so callers can tell
                    // it apart from a failure (null).
                    if (jsonArray.length() == 0) {
                        data = new ArrayList();
                    } else {
                        data = JsonParser.parseList(jsonArray);
                    }
                } else {//接口返回异常，写log
                    String message = jsonObj.optString("data", "");
                    Logger2.info(message);
                }
            } catch (JSONException e) {
                // Parse errors are logged and give null.
                Logger2.error(e.toString());
            }
        }
        return data;
    }

    /**
     * 搜索反馈
     *
     * @param uid     用户ID
     * @param uname   用户名字
     * @param app_id  应用ID
     * @param start   起始位置
     * @param rows    返回条数
     * @param keyword 搜索词
     * @return 接口返回异常时，返回null
     */
    public static ArrayList searchFeedback(String uid, String uname, String app_id, String start, String rows, String keyword) {
        ArrayList data = null;
        String url = "http://api.newsapp.example/healthnews.php?mod=feedback_search&uid={0}&uname={1}&app_id={2}&start={3}&rows={4}&keyword={5}";
        // The arguments fill {0} to {5} in this order, with keyword last.
        url = buildUrl(url, uid, uname, app_id, start, rows, keyword);
        Logger2.info("url:" + url);
        String requestResult = HttpClient2.get(url.toString());
        Logger2.info("搜索结果:" + requestResult);
        if (StringUtil2.isNotEmpty(requestResult, true)) {
            try {
                JSONObject jsonObj = new JSONObject(requestResult);
                String state = jsonObj.optString("state", "");
                if ("0".equals(state)) {//请求成功
                    JSONArray jsonArray = new JSONArray(jsonObj.optString("data", ""));
                    // An empty array gives an empty list, and a non-"0" state gives null after
                    // logging.
                    if (jsonArray.length() == 0) {
                        data = new ArrayList();
                    } else {
                        data = JsonParser.parseList(jsonArray);
                    }
                } else {//接口返回异常，写log
                    String message = jsonObj.optString("data", "");
                    Logger2.info(message);
                }
            } catch (JSONException e) {
                // Parse errors give null.
                Logger2.error(e.toString());
            }
        }
        return data;

    }

    /**
     * 发表评论
     *
     * @param uid        用户ID
     * @param touid      被回复用户ID
     * @param info_id    资讯ID
     * @param info_type  资讯类型
     * @param content    评论内容
     * @param comment_id 被回复评论ID
     * @return 发表成功时返回true
     */
    public static boolean postComment(String uid, String touid, String info_id, String info_type, String content, String comment_id) {
        // result starts true and is cleared on any failure below.
        boolean result = true;
        String url = "http://api.newsapp.example/healthnews.php?mod=comment_post&uid={0}&to_uid={1}&info_id={2}&info_type={3}&content={4}&to_comment_id={5}";
        // The order must match the template: touid fills to_uid and comment_id fills
        // to_comment_id.
        url = buildUrl(url, uid, touid, info_id, info_type, content, comment_id);
        String response = HttpClient2.get(url.toString());
        Logger2.info("回复结果:" + response);
        // Success follows the same rule as subscribeChannel: the reply must parse, contain "msg",
        // and have state exactly "0". Otherwise the method returns false.
        try {
            JSONObject jsonObj = new JSONObject(response);
            Logger2.info("msg:" + jsonObj.getString("msg"));
            String isSuccess = jsonObj.optString("state", "1");
            if (!"0".equals(isSuccess)) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}
