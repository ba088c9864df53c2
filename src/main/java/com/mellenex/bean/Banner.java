/*
 * A Bmob object holding url and newsUrl strings plus Integer type and weight, all nullable with
 * plain accessors; Banner1 and Banner2 extend it with counters and a comments relation.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;

public class Banner extends BmobObject {
	private String url;
	private String newsUrl;
	private Integer type;
	private Integer weight;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}
}
