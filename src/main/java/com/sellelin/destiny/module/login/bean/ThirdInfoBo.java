/*
 * Mutable pair of third-party avatar and nickname strings. Both are null until their setters run,
 * and nothing rejects null.
 */
package com.sellelin.destiny.module.login.bean;

import kotlin.Metadata;

/**
 * 功能描述：注册登录的第三方登录的bean实体
 *
 */
@Metadata
public final class ThirdInfoBo {

	private String avatar;
	private String nickname;


	public final String getAvatar() {
		return this.avatar;
	}

	public final String getNickname() {
		return this.nickname;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
