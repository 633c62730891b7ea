/*
 * Names the integer IDs of color resources: basic palette values, home tab colors, indicator
 * colors, list row and selector colors, and dialog and update text colors. The 24 low halves span
 * 0x0000 to 0x0017 with no repeats, although the last few are not declared in number order.
 */
package com.zalnelix.phone.android.healthnews;

public final class R$color {
    public static final int pubblico_white=0x7f080000;
    public static final int pubblico_black=0x7f080001;
    public static final int pubblico_transparent=0x7f080002;
    public static final int pubblico_default_dialog_title_txt_color=0x7f080003;
    /**
     * The tab colors come in _holo_dark and _holo_light pairs, and each pair holds consecutive IDs
     * with dark first, for example 0x0004 and 0x0005.
     */
    public static final int pubblico_home_tab_background_holo_dark=0x7f080004;
    public static final int pubblico_home_tab_background_holo_light=0x7f080005;
    public static final int pubblico_home_tab_bright_foreground_holo_dark=0x7f080006;
    public static final int pubblico_home_tab_bright_foreground_holo_light=0x7f080007;
    public static final int pubblico_home_tab_bright_foreground_disabled_holo_dark=0x7f080008;
    public static final int pubblico_home_tab_bright_foreground_disabled_holo_light=0x7f080009;
    public static final int pubblico_home_tab_bright_foreground_inverse_holo_dark=0x7f08000a;
    public static final int pubblico_home_tab_bright_foreground_inverse_holo_light=0x7f08000b;
    public static final int pubblico_home_lunbo_default_circle_indicator_fill_color=0x7f08000c;
    public static final int pubblico_home_lunbo_default_circle_indicator_page_color=0x7f08000d;
    public static final int pubblico_home_lunbo_default_circle_indicator_stroke_color=0x7f08000e;
    
    /** 列表中的偶数行的颜色 */
    public static final int list_color_even = 0x7f08000f;
    /** 列表中的奇数行的颜色 */
    public static final int list_color_odd = 0x7f080010;
    /** 列表触屏选择器颜色（白天模式） */
    public static final int list_selector_color = 0x7f080011;
    /** 列表触屏选择器颜色（夜间模式） */
    public static final int list_selector_color_night = 0x7f080012;
    
    public static final int timepicker_transparent=0x7f080013;
    public static final int update_explain_txt_color=0x7f080014;
    /** 选择城市Dialog的ListView被选择列表项的颜色 */
    public static final int user_edit_info_select_city_list_item_click_bg=0x7f080016;
    
    public static final int pubblico_home_tab_dark_theme = 0x7f080015;
    
    public static final int yaodian_detail_bottom_menu_character_selector_color = 0x7f080017;
}
