/*
 * A NewsItem adding a nullable Integer type and an Integer weight, both with plain accessors.
 */
package com.mellenex.bean;

public class JieDaoStar extends NewsItem {
	private Integer type;
	private Integer weight;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}
}
