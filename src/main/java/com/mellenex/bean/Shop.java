/*
 * A Bmob object with eight string fields for name, two types, community, address, phone, work time
 * and introduction, a primitive double star, a nullable Integer weight and a comments
 * BmobRelation. VipShop extends it with three more strings.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobRelation;

public class Shop extends BmobObject {
	private String shopName;
	private String shopType;
	private String shopFoodType;
	private String communityName;
	private String address;
	private String phoneNum;
	private String workTime;
	private String introduction;
	/**
	 * Star is a primitive double, so it reads 0.0 until set and can never be null, unlike weight;
	 * no range is enforced here.
	 */
	private double star;
	private Integer weight;
	/**
	 * Comments is a relation rather than a list of embedded values, and it stays null until a
	 * BmobRelation is set.
	 */
	private BmobRelation comments;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public String getShopFoodType() {
		return shopFoodType;
	}

	public void setShopFoodType(String shopFoodType) {
		this.shopFoodType = shopFoodType;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public double getStar() {
		return star;
	}

	public void setStar(double star) {
		this.star = star;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public BmobRelation getComments() {
		return comments;
	}

	public void setComments(BmobRelation comments) {
		this.comments = comments;
	}
}
