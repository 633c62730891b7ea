/*
 * Background task that parses an HTML string with Jsoup and records every img src. It removes GIF
 * images and points each other image at a local pictures path through a src_link attribute. A
 * subclass then chooses which HTML fragment to keep. doInBackground runs parse off the UI thread,
 * and onPostExecute loads the result into the WebView on the UI thread. images is cleared at the
 * start of each parse, so it holds only the latest document's sources.
 */
package com.zalnelix.phone.android.healthnews.info.channel;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public abstract class HtmlParseTask extends AsyncTask<Void, Void, String> {
	private final static String TAG = "HtmlParser";
	public static String JS_INTERFACE_NAME = "JsUseJava";

	private WebView webView;
	public String html;
	public List images = new ArrayList(); // 所有图片集合
	private String cachedResult;
	private Context context;

	public HtmlParseTask(WebView webView, String html, Context context) {
		this.webView = webView;
		this.html = html;
		this.context = context;
	}

	protected String parse(Void... params) {
		images.clear();
		String result = null;
		Document document = Jsoup.parse(html);

		if (document == null) {
			return result;
		}

		collectImages(document);
		result = extractHtml(document);

		return result;
	}

	public List getImages() {
		return images;
	}

	private void collectImages(Document doc) {
		Elements element = doc.getElementsByTag("img");
		for (Element _element : element) {
			String url = _element.attr("src");
			images.add(url);
			
			// Only the last path segment is kept, so images with the same file name in different
			// folders map to one local path.
			String fileName = new File(url).getName();
			if (fileName.endsWith(".gif")) {
				_element.remove();
			} else {
				String filePath = "/mnt/sdcard/.bbdtek/healthnews/pics/" + fileName;
				_element.attr("src_link", "file://" + filePath);
			}

		}
	}

	private void stripLinks(Document doc) {
		Elements es = doc.getElementsByTag("a");
		for (Element e : es) {
			e.removeAttr("href");
		}
	}

	protected abstract String extractHtml(Document doc);

	protected void showResult(String result) {
		Logger2.i("====result" + result);

		webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(Void... params) {
		return parse(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

}
