/*
 * Read-only holder of access_token, expires_in, openid and ret. There are no setters or
 * constructor, so no code in this class assigns them.
 */
package com.sellelin.destiny.module.login.bean;

import kotlin.Metadata;

@Metadata
public final class QQLoginInfoBO {

	private String access_token;
	private long expires_in;
	private String openid;
	private int ret;

	public final String getAccess_token() {
		return this.access_token;
	}

	public final long getExpires_in() {
		return this.expires_in;
	}

	public final String getOpenid() {
		return this.openid;
	}

	public final int getRet() {
		return this.ret;
	}
}
