/*
 * Names the integer IDs of custom attributes that styles and layout XML can set on views, such as
 * colors, widths, radius, padding and fade timing. The fields are not declared in ID order, but
 * their low halves cover 0x0000 through 0x0020 with each of the 33 values used once, so no two
 * attributes share an ID.
 */
package com.zalnelix.phone.android.healthnews;

public final class R$attr {
	public static final int vpiCirclePageIndicatorStyle=0x7f010000;	//圆点小样式
	public static final int vpiIconPageIndicatorStyle=0x7f010001;
	public static final int vpiLinePageIndicatorStyle=0x7f010002;
	public static final int strokeWidth=0x7f010009;		//小圆点宽度
	public static final int vpiTabPageIndicatorStyle=0x7f010004;
	public static final int vpiTabPageIndicatorStyleNight=0x7f010005;
	/**
	 * vpiTitlePageIndicatorStyle holds 0x0003, so the seven vpi style IDs fill 0x0000 to 0x0006
	 * only when read together, not in the order they are listed.
	 */
	public static final int vpiTitlePageIndicatorStyle=0x7f010003;
	public static final int vpiUnderlinePageIndicatorStyle=0x7f010006;
	public static final int selectedColor=0x7f010008;		//小圆点选中颜色
	public static final int strokeColor=0x7f01000f;			//小圆点边线颜色
	public static final int unselectedColor=0x7f01000a;		//小圆点未选中颜色
	public static final int fillColor=0x7f01000b;		//小圆点填充颜色
	public static final int pageColor=0x7f01000c;		//小圆点整个条块的颜色
	
	public static final int radius=0x7f01000d;
	public static final int snap=0x7f01000e;
	public static final int clipPadding=0x7f010012;
	public static final int footerColor=0x7f010013;
	public static final int footerLineHeight=0x7f010014;
	public static final int footerIndicatorStyle=0x7f010015;
	public static final int footerIndicatorHeight=0x7f010016;
	public static final int footerIndicatorUnderlinePadding=0x7f010017;
	public static final int footerPadding=0x7f010018;
	public static final int linePosition=0x7f010019;
	
	public static final int fadeDelay=0x7f01001e;
	public static final int fadeLength=0x7f01001f;
	public static final int fades=0x7f01001d;
	
	public static final int selectedBold=0x7f01001a;
	public static final int titlePadding=0x7f01001b;
	public static final int topPadding=0x7f01001c;
	
	public static final int centered=0x7f010007;
	
	public static final int lineWidth=0x7f010010;
	public static final int gapWidth=0x7f010011;
	
     /**
      * pubblico_home_tab_bg holds 0x0020, the highest attribute index in this class.
      */
     public static final int pubblico_home_tab_bg = 0x7f010020;

}
