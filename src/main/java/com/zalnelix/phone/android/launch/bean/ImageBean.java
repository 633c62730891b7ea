package com.zalnelix.phone.android.launch.bean;

/**
 * 启动美图（beauty_img_get 返回的 data 项），img1~img9 为各屏幕尺寸的图片地址
 */
public class ImageBean {
	public String id, title, content, show_time, start_time;
	public String img1, img2, img3, img4, img5, img6, img7, img8, img9;
}
