/*
 * WebView subclass for article text; only the XML inflation constructor is defined, so it behaves
 * as a plain WebView.
 */
package com.zalnelix.phone.android.healthnews.info.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 资讯正文的WebView
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
