/*
 * Serializable bean that holds a summary text and four raw ArrayLists: subcribed and channel1 to
 * channel3. The lists are untyped, so only the code that fills them fixes their element type, and
 * callers cast on read. Every element must be serializable for the object to be cached.
 */
package com.zalnelix.phone.android.healthnews.pubblico.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首次启动时推荐的频道
 */
public class RecommendEntity implements Serializable {

	private String summary;
	private ArrayList subcribed;
	private ArrayList channel1;
	private ArrayList channel2;
	private ArrayList channel3;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public ArrayList getSubcribed() {
		return subcribed;
	}

	public void setSubcribed(ArrayList subcribed) {
		this.subcribed = subcribed;
	}

	public ArrayList getChannel1() {
		return channel1;
	}

	public void setChannel1(ArrayList channel1) {
		this.channel1 = channel1;
	}

	public ArrayList getChannel2() {
		return channel2;
	}

	public void setChannel2(ArrayList channel2) {
		this.channel2 = channel2;
	}

	public ArrayList getChannel3() {
		return channel3;
	}

	public void setChannel3(ArrayList channel3) {
		this.channel3 = channel3;
	}
}
