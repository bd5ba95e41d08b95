/*
 * Captcha-login result holding optional third-party info, the user's profile and two flags.
 */
package com.sellelin.destiny.module.login.bean;

import kotlin.Metadata;

@Metadata
public final class LoginByCaptchaBean {

	private ThirdInfoBo thirdInfo;
	private UserInfoBO userInfo;
	private boolean isEdit;
	/**
	 * isNew starts true and isEdit starts false, so an instance that never has setNew called
	 * reports a new user.
	 */
	private boolean isNew = true;

	public final ThirdInfoBo getThirdInfo() {
		return this.thirdInfo;
	}

	public final UserInfoBO getUserInfo() {
		return this.userInfo;
	}

	public final boolean isEdit() {
		return this.isEdit;
	}

	public final boolean isNew() {
		return this.isNew;
	}

	public final void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public final void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public final void setThirdInfo(ThirdInfoBo thirdInfo) {
		this.thirdInfo = thirdInfo;
	}

	public final void setUserInfo(UserInfoBO userInfo) {
		this.userInfo = userInfo;
	}
}
