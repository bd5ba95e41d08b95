/*
 * Holds one final token string, set once in the no-argument constructor and exposed read-only.
 */
package com.sellelin.destiny.module.login.bean;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class LoginTokenBean {
	private final String token;

	@NotNull
	public final String getToken() {
		return this.token;
	}

	public LoginTokenBean() {
		this.token = "";
	}
}
