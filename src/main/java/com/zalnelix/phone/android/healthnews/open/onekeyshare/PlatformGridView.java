/*
 * Layout for choosing a share platform: a tap sets the chosen platform on the shared ShareContent
 * and starts the share.
 */
package com.zalnelix.phone.android.healthnews.open.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享平台宫格：分页列出平台，点击平台即分享到该平台
 */
public class PlatformGridView extends LinearLayout implements View.OnClickListener {
	Platform[] platformList;
	HashMap<String, String> hiddenPlatforms;
	ArrayList customItems;
	int itemsPerPage;
	int columnsPerRow;
	ImageView[] pageIndicators;
	Bitmap indicatorNormal;
	Bitmap indicatorSelected;
	final ShareContent share;

	public PlatformGridView(Context context, ShareContent share) {
		super(context);
		this.share = share;
	}

	/**
	 * The tapped view's tag must hold its Platform, as PlatformPageLayout sets it; the name is
	 * stored before show because show looks the platform up by that name.
	 */
	public void onClick(View v) {
		share.setPlatform(((Platform) v.getTag()).getName());
		share.show(getContext());
	}
}
