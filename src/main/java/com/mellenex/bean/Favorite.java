/*
 * A Bmob object with id, type, title and url; its id field is separate from BmobObject's objectId,
 * and UserFavoriteActivity lists title and forwards the other three.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;

public class Favorite extends BmobObject {
	private String id;
	private Integer type;
	private String title;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
