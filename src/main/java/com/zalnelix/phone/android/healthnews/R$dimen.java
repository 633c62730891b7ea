/*
 * Names the integer IDs of dimension resources: heights, widths, paddings, margins and text sizes
 * for detail pages, settings rows, dialogs, title bars, the home screen and update bars. Fields
 * are grouped by screen rather than by number, yet the 86 low halves cover 0x0000 through 0x0055
 * with each value used once, so every name resolves to its own dimension. A field's position does
 * not reveal its number; for instance, info_detail_item_share_menu_height is 0x0000 while the
 * first field declared is 0x000c.
 */
package com.zalnelix.phone.android.healthnews;

public final class R$dimen {
    /**
     * The five info_detail fields here run from 0x000c to 0x0010 in order, while the lower indices
     * 0x0000 to 0x000b are scattered further down the class.
     */
    public static final int info_detail_channel_subscription_height=0x7f05000c;
    public static final int info_detail_adv_height=0x7f05000d;
    public static final int info_detail_adv__img_width=0x7f05000e;
    public static final int info_detail_adv__img_height=0x7f05000f;
    public static final int info_detail_tag_web_margin=0x7f050010;
    
    public static final int info_detail_item_share_menu_height=0x7f050000;
    
    public static final int info_search_no_result_bottom_qq_text_size=0x7f050002;
    
    /** IndoFragment订阅频道显示的按钮的宽度 */
    public static final int info_subscription_channel_btn_width=0x7f050001;
    
    public static final int info_detail_tags_left=0x7f05000b;
    
    public static final int launch_content_hight=0x7f050015;
    public static final int launch_title_size=0x7f050016;
    /**
     * From here through the adv dialog edge sizes the names are in alphabetical order, so the IDs
     * jump around; the popdiv fields, for example, descend from 0x0024 to 0x0021.
     */
    public static final int more_about_us_content_padding=0x7f05001f;
    public static final int more_setting_item_first_text_size=0x7f05001d;
    public static final int more_setting_item_line_height=0x7f050018;
    public static final int more_setting_item_lrcontent_padding=0x7f05001b;
    public static final int more_setting_item_one_line_height=0x7f050019;
    public static final int more_setting_item_outter_padding=0x7f050017;
    public static final int more_setting_item_second_text_size=0x7f05001e;
    public static final int more_setting_item_tbcontent_padding=0x7f05001c;
    public static final int more_setting_item_two_line_height=0x7f05001a;
    public static final int more_setting_silent_height=0x7f050020;
    public static final int popdiv__item_checkimg_heigth=0x7f050024;
    public static final int popdiv_item_heigth=0x7f050023;
    public static final int popdiv_item_width=0x7f050022;
    public static final int popdiv_padding_leftorright=0x7f050021;
    public static final int pubblico_adv_dialog_bottom_height=0x7f050011;
    public static final int pubblico_adv_dialog_left_height=0x7f050013;
    public static final int pubblico_adv_dialog_right_height=0x7f050014;
    public static final int pubblico_adv_dialog_top_height=0x7f050012;
    
    /**
     * The adv dialog title, content and height IDs, 0x002e to 0x0030, are separate from the four
     * edge sizes above, which sit at 0x0011 to 0x0014.
     */
    public static final int pubblico_adv_dialog_title=0x7f05002e;
    public static final int pubblico_adv_dialog_content=0x7f05002f;
    public static final int pubblico_adv_dialog_height=0x7f050030;
    
    
    public static final int pubblico_default_dialog_button_width=0x7f050028;
    public static final int pubblico_default_dialog_content_font_size=0x7f050029;
    public static final int pubblico_default_dialog_title_font_size=0x7f050027;
    public static final int pubblico_home_adv_img_height=0x7f05002a;
    public static final int pubblico_home_adv_img_width=0x7f05002b;
    public static final int pubblico_list_divider_height=0x7f05002d;
    public static final int pubblico_common_dialog_padding=0x7f05002c;
    public static final int pubblico_page_padding_lr=0x7f050031;
    public static final int pubblico_title_btn_padding_lr=0x7f050032;
    public static final int pubblico_title_btn_width=0x7f050026;
    public static final int pubblico_title_padding_lr=0x7f050025;
    public static final int pubblico_title_height=0x7f050033;
    
    /** 显示在Title上的文字的左右间距 */
    public static final int pubblico_title_txt_margin_lr = 0x7f050034;
    
    /** Title上的文字按钮的左右间距 */
    public static final int pubblico_title_txt_btn_padding_lr = 0x7f050035;
    
    /** Title上的图片按钮的宽度 */
    public static final int pubblico_title_img_btn_width = 0x7f050036;
    
    /** Title上的文字按钮字号 */
    public static final int pubblico_title_txt_size = 0x7f050037;
    
    /**
     * The home info list sizes run from 0x003a to 0x003c, while the class menu and image heights
     * below them are 0x0038 and 0x0039.
     */
    public static final int pubblico_home_info_list_padding_tb = 0x7f05003a;
    public static final int pubblico_home_info_list_img_width = 0x7f05003b;
    public static final int pubblico_home_info_list_img_height = 0x7f05003c;
    public static final int pubblico_home_info_class_menu_height = 0x7f050038;
    public static final int pubblico_home_info_img_height = 0x7f050039;
    public static final int pubblico_home_bottom_menu_setting_height = 0x7f05003e;
    public static final int pubblico_home_bottom_menu_top_content_height = 0x7f050040;
    /** 资讯界面栏目导航中，推荐栏目标签的宽度 */
    public static final int pubblico_home_info_class_mark_width = 0x7f05003d;
    public static final int pubblico_home_bottom_menu_btn_width = 0x7f05003f;
    public static final int pubblico_home_lunbo_default_circle_indicator_radius = 0x7f050043;
    /** 首页轮播图片上方标题背景的高度 */
    public static final int pubblico_home_luobo_title_bg_height = 0x7f050049;
    public static final int pubblico_home_lunbo_img_height = 0x7f050047;
    public static final int pubblico_home_lunbo_indicator_margin_bottom = 0x7f050048;
    
    /*个人中心头像的尺寸*/
    public static final int pubblico_home_avatar_width = 0x7f050045;
    public static final int pubblico_home_avatar_height = 0x7f050046;
    
    public static final int pubblico_default_dialog_content_margin=0x7f05004a;
    /**
     * user_info_edit_city_select_dialog_height holds 0x0055, the highest dimension ID in this
     * class.
     */
    public static final int user_info_edit_city_select_dialog_height=0x7f050055;
    public static final int pubblico_common_dialog_btn_height=0x7f05004d;
    public static final int pubblico_common_dialog_default_layout_content_padding_tb=0x7f05004e;
    
    /**
     * Its ID, 0x0044, directly follows the circle indicator radius at 0x0043, which is declared
     * further up.
     */
    public static final int pubblico_home_lunbo_default_circle_indicator_stroke_width = 0x7f050044;
    
    public static final int pubblico_home_bottom_menu_photo_margin_bottom = 0x7f050041;
    public static final int pubblico_home_bottom_menu_photo_margin_left = 0x7f050042;
    
    /**
     * The birthday year, month and day sizes and the timepicker title size take the consecutive
     * IDs 0x0007 to 0x000a, and the popup sizes below take 0x0003 to 0x0006.
     */
    public static final int info_usercenter_birthday_year=0x7f050007;
    public static final int info_usercenter_birthday_month=0x7f050008;
    public static final int info_usercenter_birthday_day=0x7f050009;
    public static final int info_usercenter_birthday_timepicker_title_size=0x7f05000a;
    public static final int info_popup_xiangguanInfo_top_bottom=0x7f050004;
    public static final int info_popup_xiangguanInfo_left=0x7f050005;
    public static final int info_popup_channel_type_Info_left=0x7f050006;
    public static final int info_popup_height=0x7f050003;
    
    //导航页的图片指示器距离底部与左边的间距
    public static final int pubblico_guide_indicator_margin_bottom = 0x7f050050;
    public static final int pubblico_guide_indicator_margin_left = 0x7f050051;
    
    public static final int pubblico_welcome_adv_margin_bottom = 0x7f050052;
    
    public static final int updatebar_height=0x7f05004b;
    public static final int updatebar_content_height=0x7f05004c;
    
    public static final int update_title_txt_size = 0x7f050053;
    public static final int update_explain_txt_size = 0x7f050054;
    
    //刷新界面的高度
    public static final int pubblico_pulldown_refresh_height = 0x7f05004f;
}
