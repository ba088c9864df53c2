/*
 * A Shop subclass adding iconUrl, huodong and reason strings, so it also carries every Shop field
 * including star, weight and comments.
 */
package com.mellenex.bean;

public class VipShop extends Shop {
	private String iconUrl;
	private String huodong;
	private String reason;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getHuodong() {
		return huodong;
	}

	public void setHuodong(String huodong) {
		this.huodong = huodong;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
