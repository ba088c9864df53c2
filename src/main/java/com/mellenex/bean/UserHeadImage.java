/*
 * A Bmob object with a single nullable url string and plain accessors.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;

public class UserHeadImage extends BmobObject {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
