/*
 * A Bmob object holding a User reference, nine string fields (companyName, jobName, money,
 * address, email, need, contactName, contactNumber, detail) and a nullable Integer weight, each
 * with a plain getter and setter.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;

public class ZhaoPin extends BmobObject {
	private User user;
	private String companyName;
	private String jobName;
	/**
	 * money is free text, so any amount, range or format is whatever the caller stored; no parsing
	 * happens here.
	 */
	private String money;
	private String address;
	/**
	 * email and contactNumber are likewise stored as unvalidated strings.
	 */
	private String email;
	private String need;
	private String contactName;
	private String contactNumber;
	private String detail;
	/**
	 * weight is boxed and starts null, where a primitive int would start at 0.
	 */
	private Integer weight;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNeed() {
		return need;
	}

	public void setNeed(String need) {
		this.need = need;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}
}
