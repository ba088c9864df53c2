/*
 * A Bmob object with name and icon strings, a nullable Integer weight and a users BmobRelation;
 * QuanZiArticle refers back to it through its quanZi field.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobRelation;

public class QuanZi extends BmobObject {
	private String name;
	private String icon;
	private Integer weight;
	private BmobRelation users;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public BmobRelation getUsers() {
		return users;
	}

	public void setUsers(BmobRelation users) {
		this.users = users;
	}
}
