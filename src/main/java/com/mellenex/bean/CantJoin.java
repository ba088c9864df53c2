/*
 * A Bmob object pairing a User reference, cantJoinUser, with a content string; both start null and
 * have plain accessors.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;

public class CantJoin extends BmobObject {
	private User cantJoinUser;
	private String content;

	public User getCantJoinUser() {
		return cantJoinUser;
	}

	public void setCantJoinUser(User cantJoinUser) {
		this.cantJoinUser = cantJoinUser;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
