/*
 * Extends Banner with the same three fields as Banner1, declared again here rather than shared:
 * love and hate counters that start at 0 and a comments BmobRelation.
 */
package com.mellenex.bean;

import cn.bmob.v3.datatype.BmobRelation;

public class Banner2 extends Banner {
	private Integer love = 0;
	private Integer hate = 0;
	private BmobRelation comments;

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
