/*
 * Maps each animation resource name to the integer ID Android uses for it. The seventeen IDs share
 * the upper half 0x7f04, and their low halves run from 0x0000 to 0x0010 in declaration order, so
 * no two names point at the same animation.
 */
package com.zalnelix.phone.android.healthnews;

/**
 * Each field is a compile-time constant that Java copies into every class that reads it, so
 * changing a value here without recompiling those classes leaves them using the old ID.
 */
public final class R$anim {
    public static final int info_comment_activity_switch_anim_push_left_in=0x7f040000;
    public static final int info_comment_activity_switch_anim_push_left_out=0x7f040001;
    public static final int info_comment_activity_switch_anim_push_right_in=0x7f040002;
    public static final int info_comment_activity_switch_anim_push_right_out=0x7f040003;
    public static final int info_comment_menu_anim_in=0x7f040004;
    public static final int info_comment_menu_anim_out=0x7f040005;
    
    public static final int info_subscription_item_anim_in=0x7f040006;
    public static final int info_subscription_item_anim_out=0x7f040007;
    
    /** 离线阅读Item的动画 */
    public static final int more_offline_reader_setting_item_download=0x7f040008;
    
    public static final int pubblico_activity_anim_push_left_in=0x7f040009;
    public static final int pubblico_activity_anim_push_left_out=0x7f04000a;
    public static final int pubblico_activity_anim_push_right_in=0x7f04000b;
    public static final int pubblico_activity_anim_push_right_out=0x7f04000c;
    
    public static final int pubblico_bottom_menu_anim_in=0x7f04000d;
    public static final int pubblico_bottom_menu_anim_out=0x7f04000e;
    
    public static final int umeng_share_popup_enter = 0x7f04000f;
    public static final int umeng_share_popup_exit = 0x7f040010;
}
