/*
 * A Bmob object with an Integer type, four strings (description, price, contactName, phoneNumber)
 * and a pictures list of strings, each with a plain accessor.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;
import java.util.List;

public class SecondHandMarket extends BmobObject {
	private Integer type;
	private String description;
	/**
	 * Price is kept as a String, so no numeric parsing, range or currency rule applies here.
	 */
	private String price;
	private String contactName;
	private String phoneNumber;
	/**
	 * The setter stores the caller's list reference as is, so later changes to that list show
	 * through getPictures.
	 */
	private List<String> pictures;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}
}
