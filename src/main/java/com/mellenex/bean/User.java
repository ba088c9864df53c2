/*
 * Extends the Bmob SDK's BmobUser, which supplies the account fields, with profile strings
 * (nickName, signature, avatarUrl), an Integer score, a channelId string, an isAndroid Boolean, a
 * managerType string and a favorite BmobRelation. Every added field is nullable and has a plain
 * getter and setter.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobRelation;

public class User extends BmobUser {
	private String nickName;
	private String signature;
	private String avatarUrl;
	/**
	 * Score is boxed, so an unset score is null rather than 0, unlike the counters in NewsItem.
	 */
	private Integer score;
	private String channelId;
	private Boolean isAndroid;
	private String managerType;
	private BmobRelation favorite;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public Boolean getIsAndroid() {
		return isAndroid;
	}

	public void setIsAndroid(Boolean isAndroid) {
		this.isAndroid = isAndroid;
	}

	public String getManagerType() {
		return managerType;
	}

	public void setManagerType(String managerType) {
		this.managerType = managerType;
	}

	public BmobRelation getFavorite() {
		return favorite;
	}

	public void setFavorite(BmobRelation favorite) {
		this.favorite = favorite;
	}
}
