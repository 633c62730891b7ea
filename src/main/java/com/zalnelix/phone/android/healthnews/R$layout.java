/*
 * Names the integer IDs of the app's layout resources: screens, list items, dialogs, popups,
 * notifications and shared pieces such as the title bar. Here the fields are declared in strictly
 * ascending ID order, 0x7f030000 to 0x7f030077 in steps of one, so the 120 layouts map one to one
 * onto the low halves 0x0000 to 0x0077 with no gaps. That order also matches the alphabetical
 * order of the names, so a layout's ID can be found from where its name sorts among the others.
 */
package com.zalnelix.phone.android.healthnews;

public final class R$layout {
    /**
     * The info_ layouts occupy 0x0000 to 0x0013, with activity layouts first and then the detail,
     * item, layout, popup and subscription layouts, following the alphabetical order of their
     * names.
     */
    public static final int info_activity_comment=0x7f030000;
    public static final int info_activity_detail=0x7f030001;
    /** 图片滑动详情Activity的布局 */
    public static final int info_activity_detail_gallery=0x7f030002;
    /** 轮播图详情Activity布局 */
    public static final int info_activity_home_bannersdialog=0x7f030003;
    
    /** 资讯板块的搜索Activity的布局 */
    public static final int info_activity_search=0x7f030004;
    
    /** 当开始搜索但搜出不来结果时跳转到的Activity的布局 */
    public static final int info_activity_search_no_result=0x7f030005;
    
    /** 显示搜索结果的Activity的布局 */
    public static final int info_activity_search_result=0x7f030006;
    
    /** 分享时编辑文字的Activity布局 */
    public static final int info_activity_share_edit=0x7f030007;

    /** 首页"我的频道"Activity布局*/
    public static final int info_activity_subscription=0x7f030008;
    
    /**
     * info_detail_education_popup is 0x0009 and is the only info_detail_ layout; it sits between
     * the activity block ending at 0x0008 and the item block starting at 0x000a.
     */
    public static final int info_detail_education_popup=0x7f030009;
    
    public static final int info_item_comment_list=0x7f03000a;
    /** 图片滑动详情Activity的ViewPager中的Item的布局 */
    public static final int info_item_gallry=0x7f03000b;
    public static final int info_item_result_list=0x7f03000c;
    
    /** 搜索无结果界面的相关搜索带你单元格布局 */
    public static final int info_item_search_no_result_list=0x7f03000d;
    
    public static final int info_item_subscription=0x7f03000e;
    
    public static final int info_layout_share_choose=0x7f03000f;
    public static final int info_popup_copy_and_comment=0x7f030010;
    public static final int info_popup_detail_night_font=0x7f030011;
    public static final int info_popupwindow_comment=0x7f030012;
    /** 首页"我的频道"Activity中的教育Popup布局 */
    public static final int info_subscription_education_popup=0x7f030013;
    /**
     * launch_layout and mall_info_detail_bottom_menu, at 0x0014 and 0x0015, stand alone between
     * the info_ and more_ groups.
     */
    public static final int launch_layout=0x7f030014;
    public static final int mall_info_detail_bottom_menu=0x7f030015;
    /**
     * The more_ layouts run from 0x0016 to 0x002a: the activity layouts come first, then the two
     * feedback dialogs at 0x0025 and 0x0026, then the four list items from 0x0027 to 0x002a.
     */
    public static final int more_activity_about=0x7f030016;
    public static final int more_activity_app_recommend=0x7f030017;
    public static final int more_activity_feedback=0x7f030018;
    public static final int more_activity_feedback_edit=0x7f030019;
    public static final int more_activity_feedback_info=0x7f03001a;
    public static final int more_activity_feedback_reply=0x7f03001b;
    public static final int more_activity_home=0x7f03001c;
    public static final int more_activity_imgandtext_setting=0x7f03001d;
    public static final int more_activity_law_proclaim=0x7f03001e;
    public static final int more_activity_notification_setting=0x7f03001f;
    public static final int more_activity_offline_read_info=0x7f030020;
    public static final int more_activity_offline_reader_setting=0x7f030021;
    public static final int more_activity_silent_time_setting=0x7f030022;
    public static final int more_activity_system_setting=0x7f030023;
    public static final int more_activity_text_size_setting=0x7f030024;
    public static final int more_dialog_feedback_age=0x7f030025;
    public static final int more_dialog_feedback_sex=0x7f030026;
    public static final int more_item_feedback_info_list=0x7f030027;
    public static final int more_item_feedback_reply_list=0x7f030028;
    public static final int more_item_offline_read_info=0x7f030029;
    public static final int more_item_offline_read_list=0x7f03002a;
    /**
     * The pubblico_ layouts fill 0x002b through 0x0043, making them the largest group here with 25
     * entries.
     */
    public static final int pubblico_activity_advertising=0x7f03002b;
    public static final int pubblico_activity_home=0x7f03002c;
    public static final int pubblico_activity_populationdiv=0x7f03002d;
    public static final int pubblico_activity_populationdiv_recommend=0x7f03002e;
    public static final int pubblico_activity_web=0x7f03002f;
    public static final int pubblico_activity_welcome=0x7f030030;
    
    /** 主界面底部菜单的布局 */
    public static final int pubblico_bottom_menu=0x7f030031;
    
    public static final int pubblico_edit_info_dialog_height_layout=0x7f030032;
    
    /** 导航帮助图片资源页的布局 */
    public static final int pubblico_guide_helper=0x7f030033;
    
    /** 在首页列表中显示的头部的Layout */
    public static final int pubblico_home_list_header_layout=0x7f030034;
    
    /** 包含ListHeader的WebView的Layout头部  */
    public static final int pubblico_home_list_webview_layout=0x7f030035;
    
    /** 当有更新时在首页下方显示的“有更新”布局 */
    public static final int pubblico_home_update_bar=0x7f030036;
    
    /** 请求进行时包含的ProgressLoading */
    public static final int pubblico_include_request_loading=0x7f030037;
    
    /** 包含在每个Activity头部的Titlebar布局 */
    public static final int pubblico_include_title=0x7f030038;
    
    /** 包含有顶部广告的布局容器 */
    public static final int pubblico_include_top_adv=0x7f030039;
    
    /** 资讯栏目轮播图片列表的单元格布局 */
    public static final int pubblico_item_home_channel_lunbo_img=0x7f03003a;
    
    public static final int pubblico_item_home_pager_layout=0x7f03003b;
    
    /** 资讯栏目导航列表的单元格布局 */
    public static final int pubblico_item_info_class=0x7f03003c;
    
    /** 资讯列表的单元格布局 */
    public static final int pubblico_item_info_list=0x7f03003d;
    
    /** 图片滑动详情Activity中的推荐图片的GridView中的单元格布局 */
    public static final int pubblico_item_recommend=0x7f03003e;
    
    /**
     * The two pubblico_layout_ entries and pubblico_teach_helper take 0x003f to 0x0041, ahead of
     * the two widget layouts at 0x0042 and 0x0043.
     */
    public static final int pubblico_layout_common_dialog_default_layout=0x7f03003f;
    public static final int pubblico_layout_test=0x7f030040;
    public static final int pubblico_teach_helper=0x7f030041;
    
    /** 公共的仿IOS风格的Dialog布局 */
    public static final int pubblico_widget_common_dialog=0x7f030042;
    
    /** 显示Toast的布局 */
    public static final int pubblico_widget_toast=0x7f030043;
    
    /**
     * The pull_ layouts take 0x0044 to 0x0049, and refresh_top_item follows at 0x004a.
     */
    public static final int pull_loading=0x7f030044;
    
    /** 推送信息弹出详情框布局 */
    public static final int pull_notification_details=0x7f030045;
    public static final int pull_notification_web_detail=0x7f030046;
    public static final int pull_recommend_app_list=0x7f030047;
    public static final int pull_recommend_app_list_item=0x7f030048;
    public static final int pull_refresh_layout_header=0x7f030049;
    public static final int refresh_top_item=0x7f03004a;
    /**
     * The umeng_ layouts, 0x004b to 0x0054, keep the same alphabetical order: eight umeng_fb_
     * entries come first, then the two umeng_share_ ones.
     */
    public static final int umeng_fb_atom=0x7f03004b;
    public static final int umeng_fb_conversation=0x7f03004c;
    public static final int umeng_fb_conversation_item=0x7f03004d;
    public static final int umeng_fb_conversations=0x7f03004e;
    public static final int umeng_fb_conversations_item=0x7f03004f;
    public static final int umeng_fb_list_item=0x7f030050;
    public static final int umeng_fb_new_reply_alert_dialog=0x7f030051;
    public static final int umeng_fb_send_feedback=0x7f030052;
    public static final int umeng_share_shareto=0x7f030053;
    public static final int umeng_share_update=0x7f030054;
    
    /** 下载更新下载进度时显示通知的Notification的布局 */
    public static final int update_layout_download_notification=0x7f030055;
    
    /** 更新提示layout */
    public static final int update_layout_install_prompt=0x7f030056;
    
    /**
     * update_layout_install_prompt_content and update_layout_update_explain take 0x0057 and
     * 0x0058, so the update_ group spans 0x0055 to 0x0058.
     */
    public static final int update_layout_install_prompt_content=0x7f030057;
    public static final int update_layout_update_explain=0x7f030058;
    /**
     * The user_ layouts span 0x0059 to 0x0076: eight user_activity_ layouts from 0x0059 to 0x0060,
     * then dialogs, list items, avatar screens and popups.
     */
    public static final int user_activity_change_password=0x7f030059;
    public static final int user_activity_forget_password=0x7f03005a;
    public static final int user_activity_forget_password_email=0x7f03005b;
    public static final int user_activity_login=0x7f03005c;
    public static final int user_activity_register=0x7f03005d;
    public static final int user_activity_usercenter=0x7f03005e;
    public static final int user_activity_userinfo=0x7f03005f;
    public static final int user_activity_yaodian_login = 0x7f030060;
    /**
     * Three birth layouts sit at 0x0061 to 0x0063; dialog_birth_layout and dialog_births_layout
     * differ by a single letter, so the two constants are easy to mix up.
     */
    public static final int user_edit_info_birth_dialog=0x7f030061;
    public static final int user_edit_info_dialog_birth_layout=0x7f030062;
    public static final int user_edit_info_dialog_births_layout=0x7f030063;
    /** 选择城市的弹窗布局 */
    public static final int user_edit_info_select_city_dialog=0x7f030064;
    /**
     * The nine user_item_ list layouts run from 0x0065 to 0x006d.
     */
    public static final int user_item_collect_info_list=0x7f030065;
    public static final int user_item_comment_me_list=0x7f030066;
    public static final int user_item_edit_info_select_city_list=0x7f030067;
    public static final int user_item_edit_info_select_province_list=0x7f030068;
    public static final int user_item_lstview_comment2me_usercenter=0x7f030069;
    public static final int user_item_lstview_mycomment_usercenter=0x7f03006a;
    public static final int user_item_my_comment_list=0x7f03006b;
    public static final int user_item_popup_profession=0x7f03006c;
    public static final int user_item_praise_info_list=0x7f03006d;
    
    /** 修改头像时裁剪图片Activity的布局 */
    public static final int user_modify_avatar=0x7f03006e;
    
    /** 修改用户头像的Dialog的布局 */
    public static final int user_modify_avatar_choose_dialog=0x7f03006f;
    
    /** 选择职业的弹出选择框的布局 */
    public static final int user_popup_select_profession=0x7f030070;
    
    /**
     * The six user_popupwindow_ layouts take 0x0071 to 0x0076 and end the user_ group.
     */
    public static final int user_popupwindow_change_avatar=0x7f030071;
    public static final int user_popupwindow_usercenter=0x7f030072;
    public static final int user_popupwindow_usercenter_click_comment=0x7f030073;
    public static final int user_popupwindow_usercenter_click_comment_me=0x7f030074;
    public static final int user_popupwindow_usercenter_click_my_comment=0x7f030075;
    public static final int user_popupwindow_usercenter_more=0x7f030076;
    
    /** 显示点击Web浏览更多菜单后显示的Popup布局 */
    public static final int web_more_menu=0x7f030077;
    
}
