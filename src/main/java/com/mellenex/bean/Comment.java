/*
 * A Bmob object holding commentContent text, the User it refers to and a love count; love starts
 * at 0, so a fresh instance reports 0 rather than null.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;

public class Comment extends BmobObject {
	private String commentContent;
	private User user;
	private Integer love = 0;

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Integer getLove() {
		return love;
	}

	public void setLove(Integer love) {
		this.love = love;
	}
}
