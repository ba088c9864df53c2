/*
 * BaoGuang, HuoDong, JieDaoStar, TopNews and ZhengCe extend this Bmob object and inherit its
 * title, content, iconUrl and newsUrl text, its love and hate counters and its comments relation,
 * all through plain accessors.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobRelation;

/** The fields every news-like table shares. */
public class NewsItem extends BmobObject {
	private String title;
	private String content;
	private String iconUrl;
	private String newsUrl;
	/**
	 * Both counters start at 0, so a newly built item has numbers rather than null before anything
	 * is set.
	 */
	private Integer love = 0;
	private Integer hate = 0;
	private BmobRelation comments;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public Integer getLove() {
		return love;
	}

	public void setLove(Integer love) {
		this.love = love;
	}

	public Integer getHate() {
		return hate;
	}

	public void setHate(Integer hate) {
		this.hate = hate;
	}

	public BmobRelation getComments() {
		return comments;
	}

	public void setComments(BmobRelation comments) {
		this.comments = comments;
	}
}
