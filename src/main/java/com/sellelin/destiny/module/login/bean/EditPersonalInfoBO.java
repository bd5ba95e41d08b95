/*
 * Mutable holder for the profile fields used when editing personal info: avatar, birthday, gender,
 * id, nickname, phone and wyToken. All are plain strings with no validation or defaults, so each
 * one stays null until its setter runs and any getter may return null. It travels inside
 * EditPersonalInfoBean as userInfo.
 */
package com.sellelin.destiny.module.login.bean;

import kotlin.Metadata;

/**
 * 功能描述：编辑个人资料的个人信息bean
 *
 */
@Metadata
public final class EditPersonalInfoBO {

	private String avatar;

	private String birthday;
	private String gender;
	private String id;
	private String nickname;
	private String phone;
	private String wyToken;

	public final String getAvatar() {
		return avatar;
	}

	public final String getBirthday() {
		return birthday;
	}

	public final String getGender() {
		return gender;
	}

	public final String getId() {
		return id;
	}

	public final String getNickname() {
		return nickname;
	}

	public final String getPhone() {
		return phone;
	}

	public final String getWyToken() {
		return wyToken;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setWyToken(String wyToken) {
		this.wyToken = wyToken;
	}
}
