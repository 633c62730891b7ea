/*
 * Parser variant that keeps only the inner HTML of the body, after the base task has collected and
 * rewritten the images.
 */
package com.zalnelix.phone.android.healthnews.info.channel;

import android.content.Context;
import android.webkit.WebView;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class BodyHtmlParser extends HtmlParseTask {

	public BodyHtmlParser(WebView webView, String html, Context context) {
		super(webView, html, context);
	}

	@Override
	protected String extractHtml(Document doc) {
		Elements element = doc.getElementsByTag("body");
		return element.html();
	}

}
