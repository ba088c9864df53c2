/*
 * A NewsItem adding only a nullable Integer type field.
 */
package com.mellenex.bean;

public class TopNews extends NewsItem {
	private Integer type;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
