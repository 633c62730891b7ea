/*
 * Serializable bean for one article, used both for list items and for full article bodies, and
 * written whole to the offline cache by CacheHelper.saveEntity. Counts stay as the strings
 * received, so callers must parse them and handle null or non-numeric text. publishTime can be set
 * but has no getter. Related articles are held as RelativeInfoEntity objects, and these must also
 * be serializable, or the offline save fails.
 */
package com.zalnelix.phone.android.healthnews.pubblico.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯（列表项与正文）；数目都是字符串
 */
public class InfoEntity implements Serializable {

	/**
	 * No serialVersionUID is declared, so adding, removing or retyping a field changes the default
	 * one; articles cached before the change then fail to deserialize, and CacheHelper returns
	 * null for them.
	 */
	private String id;
	private String title;
	private String type;
	private String img;
	private String intro;
	private String content;
	private String time;
	private String publishTime;
	/**
	 * Numeric text such as "12"; null until it is set.
	 */
	private String commentCount;
	private String likeCount;
	private String favorCount;
	private boolean isNew;
	/**
	 * Plain flags that default to false. Setting favor or like does not change favorCount or
	 * likeCount, so callers must update both.
	 */
	private boolean good;
	private boolean favor;
	private boolean like;
	private String source;
	private String shareURL;
	private String channelName;
	private String channelCount;
	private String channelID;
	private String channelRelevance;
	/**
	 * Both lists are null until set, so callers that iterate tags or related entries must check
	 * for null.
	 */
	private List<String> tags;
	private List<RelativeInfoEntity> relativeEntities;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(String favorCount) {
		this.favorCount = favorCount;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isGood() {
		return good;
	}

	public void setGood(boolean good) {
		this.good = good;
	}

	public boolean isFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelCount() {
		return channelCount;
	}

	public void setChannelCount(String channelCount) {
		this.channelCount = channelCount;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getChannelRelevance() {
		return channelRelevance;
	}

	public void setChannelRelevance(String channelRelevance) {
		this.channelRelevance = channelRelevance;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<RelativeInfoEntity> getRelativeEntities() {
		return relativeEntities;
	}

	public void setRelativeEntities(List<RelativeInfoEntity> relativeEntities) {
		this.relativeEntities = relativeEntities;
	}
}
