/*
 * A Bmob object with four nullable strings, name, person, number and job, each reached through a
 * plain getter and setter; number is text, not a numeric type.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;

public class ServiceBean extends BmobObject {
	private String name;
	private String person;
	private String number;
	private String job;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}
}
