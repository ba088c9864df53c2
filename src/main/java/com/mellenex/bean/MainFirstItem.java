/*
 * A Bmob object with title, content and url strings and an Integer weight, each with a plain
 * getter and setter; unlike NewsItem it carries no counters or comments relation.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;

public class MainFirstItem extends BmobObject {
	private String title;
	private String content;
	private String url;
	private Integer weight;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}
}
