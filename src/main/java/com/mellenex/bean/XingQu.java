/*
 * A Bmob object with an Integer type, a User reference, text content, a pics list of strings, love
 * and commentCount counters that start at 0, and a comments BmobRelation.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobRelation;
import java.util.List;

public class XingQu extends BmobObject {
	private Integer type;
	private User user;
	private String content;
	private List<String> pics;
	private Integer love = 0;
	/**
	 * commentCount is a separate stored number; nothing in this class updates it when the comments
	 * relation changes, so code adding a comment has to change both.
	 */
	private Integer commentCount = 0;
	private BmobRelation comments;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public Integer getLove() {
		return love;
	}

	public void setLove(Integer love) {
		this.love = love;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public BmobRelation getComments() {
		return comments;
	}

	public void setComments(BmobRelation comments) {
		this.comments = comments;
	}
}
