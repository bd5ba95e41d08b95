/*
 * Serializable entry with an int avatar and three strings: name, desc and content. The constructor
 * and every string setter call Intrinsics.checkNotNullParameter, which throws on null. Because of
 * that, once an instance is built the string getters never return null.
 */
package com.sellelin.destiny.module.login.bean;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 功能描述：首页动态背景头像实体
 *
 */

public final class LoginEntryItemBO implements Serializable {

	/**
	 * A plain int with no range check, and setAvatar accepts any value.
	 */
	private int avatar;

	@NotNull
	private String name;
	@NotNull
	private String desc;
	@NotNull
	private String content;

	public LoginEntryItemBO(int avatar, @NotNull String name, @NotNull String desc, @NotNull String content) {
		super();
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(desc, "desc");
		Intrinsics.checkNotNullParameter(content, "content");
		this.avatar = avatar;
		this.name = name;
		this.desc = desc;
		this.content = content;
	}

	public final int getAvatar() {
		return this.avatar;
	}

	@NotNull
	public final String getContent() {
		return this.content;
	}

	@NotNull
	public final String getDesc() {
		return this.desc;
	}

	@NotNull
	public final String getName() {
		return this.name;
	}

	public final void setAvatar(int avatar) {
		this.avatar = avatar;
	}

	public final void setContent(@NotNull String content) {
		Intrinsics.checkNotNullParameter(content, "<set-?>");
		this.content = content;
	}

	public final void setDesc(@NotNull String desc) {
		Intrinsics.checkNotNullParameter(desc, "<set-?>");
		this.desc = desc;
	}

	public final void setName(@NotNull String name) {
		Intrinsics.checkNotNullParameter(name, "<set-?>");
		this.name = name;
	}
}
