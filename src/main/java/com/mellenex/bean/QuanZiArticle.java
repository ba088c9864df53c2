/*
 * A Bmob object holding a title, a newsUrl and a QuanZi reference, plus love and hate counters
 * that start at 0 and three BmobRelation fields: comments, canJoinUsers and cantJoinUsers.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobRelation;

public class QuanZiArticle extends BmobObject {
	private String title;
	private String newsUrl;
	/**
	 * Holding a QuanZi object rather than its id makes the Bmob SDK store this field as a pointer
	 * to that object.
	 */
	private QuanZi quanZi;
	private Integer love = 0;
	private Integer hate = 0;
	private BmobRelation comments;
	/**
	 * The two user relations are independent fields, so nothing in this class keeps a user out of
	 * one while they are in the other.
	 */
	private BmobRelation canJoinUsers;
	private BmobRelation cantJoinUsers;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public QuanZi getQuanZi() {
		return quanZi;
	}

	public void setQuanZi(QuanZi quanZi) {
		this.quanZi = quanZi;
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

	public BmobRelation getCanJoinUsers() {
		return canJoinUsers;
	}

	public void setCanJoinUsers(BmobRelation canJoinUsers) {
		this.canJoinUsers = canJoinUsers;
	}

	public BmobRelation getCantJoinUsers() {
		return cantJoinUsers;
	}

	public void setCantJoinUsers(BmobRelation cantJoinUsers) {
		this.cantJoinUsers = cantJoinUsers;
	}
}
