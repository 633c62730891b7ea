package com.zalnelix.phone.android.healthnews.info.constants;

public class ApiUrls {

	/**
	 * 查询热词
	 * 
	 * @param start
	 *            起始记录
	 */
	public static final String HOT_WORD_URL = "http://api.newsportal.example/healthnews.php?mod=search_hotword&start={0}";

	/**
	 * 搜索
	 * 
	 * @param key
	 *            搜索关键词
	 * @param start
	 *            起始记录
	 * @param rows
	 *            返回条数
	 */
	public static final String SEARCH_URL = "http://api.newsportal.example/healthnews.php?mod=zixun_search&key={0}&start={1}&rows={2}";

	/**
	 * 用户初次订阅咨询
	 * 
	 * @param uid
	 *            用户id
	 * @param imei
	 *            静默时为imei
	 * 
	 * @param city
	 *            城市
	 */
	public static final String USER_SUBSCRIBE_URL = "http://api.newsportal.example/healthnews.php?mod=user_subscribe&uid={0}&imei={1}&city={2}";

	/**
	 * 咨询栏目列表
	 * 
	 * @param city
	 *            城市
	 */
	public static final String CATE_CHANNEL_LIST_URL = "http://api.newsportal.example/healthnews.php?mod=cate_channel_list&city={0}";

	/** google 语音 */
	public static final String GOOGLE_VOICE_APK_URL = "http://static.newsportal.example/ad/apk/GoogleVoice_V2.1.1.0_Android_pf145_(Build11122201).apk";

	/**
	 * 获取内容
	 */
	public static final String CONTENT_URL = "http://api.newsportal.example/healthnews.php?mod=zixun_content&id={0}&type={1}";

	/**
	 * 获取必要信息如点赞数
	 * 
	 * @param type 资讯类型
	 * @param id 资讯id
	 */
	public static final String INFO_URL = "http://api.newsportal.example/healthnews.php?mod=zixuninfo&type={0}&id={1}";

	/**
	 * 评论列表与获取条数
	 * 
	 * @param info_id
	 *            资讯id
	 * @param info_type
	 *            资讯类型
	 * @param start
	 *            起始记录
	 * @param rows
	 *            返回条数
	 */
	public static final String COMMENT_LIST_URL = "http://api.newsportal.example/healthnews.php?mod=comment_list&info_id={0}&info_type={1}&start={2}&rows={3}";

	/**
	 * 评论列表有更新时间
	 * 
	 * @param info_id
	 *            资讯id
	 * @param info_type
	 *            资讯类型
	 * @param timestamp
	 */
	public static final String COMMENT_LIST_TIME_URL = "http://api.newsportal.example/healthnews.php?mod=comment_list_time&info_id={0}&info_type={1}&timestamp={2}";

	/**
	 * 发表评论
	 * 
	 *           uid 用户id to_uid 被评论的用户id
	 *           info_id 资讯id info_type 类型 content 评论内容
	 *           
	 *           to_comment_id=-1 没有回复评论楼时与点赞id
	 */
	public static final String COMMENT_POST_URL = "http://api.newsportal.example/healthnews.php?mod=comment_post&uid={0}&to_uid={1}&info_id={2}&info_type={3}&content={4}&to_comment_id={5}";

	/**
	 * 搜索反馈
	 * 
	 * @param uid
	 *            用zid
	 * @param uname
	 *            唯一标识，可不填，tmp_ + imei
	 * @param app_id
	 *            端标识,0男性 1女性 2其他 3手机厂商
	 * @param start
	 *            起始记录
	 * @param rows
	 *            返回条数
	 * @param keyword
	 *            搜索的词
	 */
	public static final String FEEDBACK_SEARCH_URL = "http://api.newsportal.example/healthnews.php?mod=feedback_search&uid={0}&uname={1}&app_id={2}&start={3}&rows={4}&keyword={5}";

	/**
	 * 收藏
	 * 
	 * @param uid
	 *            用户id
	 * @param uname
	 *            唯一标识，可不填
	 * @param info_id
	 *            资讯id
	 * @param info_type
	 *            资讯类型
	 */
	public static final String FAVOR_URL = "http://api.newsportal.example/healthnews.php?mod=zixun_favor&uid={0}&uname={1}&info_id={2}&info_type={3}";

	/**
	 * 取消收藏
	 * 
	 * @param uid
	 *            用户id{UID}
	 * @param uname
	 *            唯一标识，可不填
	 * @param info_id
	 *            资讯id
	 * @param info_type
	 *            资讯类型
	 */
	public static final String CANCEL_FAVOR_URL = "http://api.newsportal.example/healthnews.php?mod=zixun_cancle_favor&uid={0}&uname={1}&info_id={2}&info_type={3}";

	/**
	 * 点赞 功能
	 */
	public static final String ZAN_URL = "http://api.newsportal.example/healthnews.php?mod=zixun_zan&uid={0}&uname={1}&info_id={2}&info_type={3}";

	/**
	 * 取消 点赞
	 */
	public static final String CANCEL_ZAN_URL = "http://api.newsportal.example/healthnews.php?mod=zixun_cancle_zan&uid={0}&uname={1}&info_id={2}&info_type={3}";
	
	/**
	 * 
	 * 订阅 提交
	 * 
	 * @param uid 用户id
	 * @param channel_ids 
	 *  对应栏目id，可组装多个，如：1,2,3,4
	 * @param channel_type 订阅标签：1.天气 2.征婚交友  
			                           3.理财投资  4.保险
			                           5.车务  6.旅游
	 * @param uname  唯一标识
	 * @param device_id 对应端 id  0:男性 1:女性 2:其他苹果 3:其他安卓
	 * 
	 */
	public static String SUBSCRIBE_POST_URL = "http://api.newsportal.example/healthnews.php?mod=subscribe_post&uid={0}&channel_ids={1}&channel_type={2}&uname={3}&device_id={4}";
}
