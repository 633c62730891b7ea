/*
 * Holds the request URLs of the feedback and zixun endpoints, with numbered {n} slots that callers
 * fill in order.
 */
package com.zalnelix.phone.android.healthnews.more.constant;

public class ApiUrls {

    /**
     * Slots: {0} uid, {1} uname, {2} app_id, {3} start.
     */
    public static final String FEEDBACK_LIST = "http://phone.example/healthnews.php?mod=feedback_list&uid={0}&uname={1}&app_id={2}&start={3}";
    public static final String FEEDBACK_POST = "http://phone.example/healthnews.php?mod=feedback_post";
    public static final String FEEDBACK_REPLY = "http://phone.example/healthnews.php?mod=feedback_reply";
    /**
     * Slots: {0} fid, {1} uid, {2} uname, {3} start.
     */
    public static final String FEEDBACK_CONTENT = "http://phone.example/healthnews.php?mod=feedback_content&fid={0}&uid={1}&uname={2}&start={3}";
    /**
     * Slots: {0} id, {1} type.
     */
    public static final String ZIXUN_CONTENT = "http://phone.example/healthnews.php?mod=zixun_content&id={0}&type={1}";

    public ApiUrls() {
    }

}
