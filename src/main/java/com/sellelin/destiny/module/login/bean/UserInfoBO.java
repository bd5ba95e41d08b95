/*
 * Serializable, mutable record of a user's profile: identifiers, contact and profile fields, two
 * boolean flags, a third-party avatar and nickname, and an authInfo list. The main constructor
 * assigns all eighteen fields. The mask constructor first swaps selected arguments for null or
 * false, then delegates to the main one. The no-argument constructor passes null and false for
 * everything through the mask constructor. Every getter and setter reads or writes its field
 * directly, with no validation.
 */
package com.sellelin.destiny.module.login.bean;

import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class UserInfoBO implements Serializable {

	private String areaCode;

	/**
	 * Holds the list object itself, and getAuthInfo returns that same reference, so a caller's
	 * changes to the returned list show up here.
	 */
	private ArrayList<UserAuthStatusBO> authInfo;
	private String avatar;
	private String birthday;
	private String gender;
	private String hometown;
	private String id;
	private String locate;
	private String nickname;
	private String phone;
	private String regTime;
	private boolean isBindPhone;
	private boolean isEditInfo;
	private String thirdAvatar;
	private String thirdNickName;
	private String userKey;
	private String uuid;
	private String wyToken;

	/**
	 * The parameter order differs from the field declaration order, so positional callers must
	 * follow this signature. For example, isEditInfo comes before isBindPhone.
	 */
	public UserInfoBO(String id, String uuid, String userKey, String phone, String areaCode,
			String nickname, String avatar, String gender, String birthday, String regTime, String wyToken,
			boolean isEditInfo, boolean isBindPhone, String thirdAvatar, String thirdNickName, String locate,
			String hometown, ArrayList<UserAuthStatusBO> authInfo) {
		this.id = id;
		this.uuid = uuid;
		this.userKey = userKey;
		this.phone = phone;
		this.areaCode = areaCode;
		this.nickname = nickname;
		this.avatar = avatar;
		this.gender = gender;
		this.birthday = birthday;
		this.regTime = regTime;
		this.wyToken = wyToken;
		this.isEditInfo = isEditInfo;
		this.isBindPhone = isBindPhone;
		this.thirdAvatar = thirdAvatar;
		this.thirdNickName = thirdNickName;
		this.locate = locate;
		this.hometown = hometown;
		this.authInfo = authInfo;
	}


	public final String getAreaCode() {
		return this.areaCode;
	}

	public final ArrayList<UserAuthStatusBO> getAuthInfo() {
		return this.authInfo;
	}

	public final String getAvatar() {
		return this.avatar;
	}

	public final String getBirthday() {
		return this.birthday;
	}

	public final String getGender() {
		return this.gender;
	}

	public final String getHometown() {
		return this.hometown;
	}

	public final String getId() {
		return this.id;
	}

	public final String getLocate() {
		return this.locate;
	}

	public final String getNickname() {
		return this.nickname;
	}

	public final String getPhone() {
		return this.phone;
	}

	public final String getRegTime() {
		return this.regTime;
	}

	public final String getThirdAvatar() {
		return this.thirdAvatar;
	}

	public final String getThirdNickName() {
		return this.thirdNickName;
	}

	public final String getUserKey() {
		return this.userKey;
	}

	public final String getUuid() {
		return this.uuid;
	}

	public final String getWyToken() {
		return this.wyToken;
	}

	public final boolean isBindPhone() {
		return this.isBindPhone;
	}

	public final boolean isEditInfo() {
		return this.isEditInfo;
	}

	public final void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public final void setAuthInfo(ArrayList<UserAuthStatusBO> authInfo) {
		this.authInfo = authInfo;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final void setBindPhone(boolean isBindPhone) {
		this.isBindPhone = isBindPhone;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final void setEditInfo(boolean isEditInfo) {
		this.isEditInfo = isEditInfo;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	public final void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setLocate(String locate) {
		this.locate = locate;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public final void setThirdAvatar(String thirdAvatar) {
		this.thirdAvatar = thirdAvatar;
	}

	public final void setThirdNickName(String thirdNickName) {
		this.thirdNickName = thirdNickName;
	}

	public final void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public final void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public final void setWyToken(String wyToken) {
		this.wyToken = wyToken;
	}

	// Each set bit in mask replaces the matching argument with its default value
	public UserInfoBO(String id, String uuid, String userKey, String phone, String areaCode,
			String nickname, String avatar, String gender, String birthday, String regTime, String wyToken,
			boolean isEditInfo,
			boolean isBindPhone,
			String thirdAvatar, String thirdNickName, String locate, String hometown, ArrayList authInfo, int mask,
			DefaultConstructorMarker marker) {
		// Bit n of mask guards the n-th parameter, counting from zero. Mask 3 sets the bits for 1
		// and 2, so id and uuid become null while userKey through authInfo pass through unchanged.
		// Mask bits 2048 and 4096 force isEditInfo and isBindPhone to false.
		this((String) ((mask & 1) != 0 ? null : id), (String) ((mask & 2) != 0 ? null : uuid),
				(String) ((mask & 4) != 0 ? null : userKey), (String) ((mask & 8) != 0 ? null : phone),
				(String) ((mask & 16) != 0 ? null : areaCode), (String) ((mask & 32) != 0 ? null : nickname),
				(String) ((mask & 64) != 0 ? null : avatar), (String) ((mask & 128) != 0 ? null : gender),
				(String) ((mask & 256) != 0 ? null : birthday), (String) ((mask & 512) != 0 ? null : regTime),
				(String) ((mask & 1024) != 0 ? null : wyToken), (mask & 2048) != 0 ? false : isEditInfo,
				(mask & 4096) != 0 ? false : isBindPhone, (String) ((mask & 8192) != 0 ? null
						: thirdAvatar),
				(String) ((mask & 16384) != 0 ? null : thirdNickName),
				(String) ((mask & '耀') != 0 ? null : locate),
				(String) ((mask & 65536) != 0 ? null : hometown),
				(ArrayList) ((mask & 131072) != 0 ? null : authInfo));
	}

	/**
	 * Every argument is already null or false, so whichever mask bits are set, all fields end up
	 * null and both flags false.
	 */
	public UserInfoBO() {
		this((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null,
				(String) null, (String) null, (String) null, (String) null, false, false, (String) null,
				(String) null,
				(String) null,
				(String) null, (ArrayList) null, 262143, (DefaultConstructorMarker) null);
	}
}
