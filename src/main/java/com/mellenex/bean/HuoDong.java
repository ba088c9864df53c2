/*
 * A NewsItem with two nullable Boolean flags, delete and over, and a joiners BmobRelation; isOver
 * returns the boxed Boolean, so callers can receive null.
 */
package com.mellenex.bean;

import cn.bmob.v3.datatype.BmobRelation;

public class HuoDong extends NewsItem {
	private Boolean delete;
	private Boolean over;
	private BmobRelation joiners;

	public Boolean getDelete() {
		return delete;
	}

	public void setDelete(Boolean delete) {
		this.delete = delete;
	}

	public Boolean isOver() {
		return over;
	}

	public void setOver(Boolean over) {
		this.over = over;
	}

	public BmobRelation getJoiners() {
		return joiners;
	}

	public void setJoiners(BmobRelation joiners) {
		this.joiners = joiners;
	}
}
