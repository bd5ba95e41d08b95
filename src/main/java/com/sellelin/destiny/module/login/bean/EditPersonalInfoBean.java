/*
 * Read-only pair of an ActivityBean and an EditPersonalInfoBO. No setter or constructor here
 * assigns them.
 */
package com.sellelin.destiny.module.login.bean;

import com.sellelin.destiny.module.message.bean.ActivityBean;

import kotlin.Metadata;

/**
 * 功能描述：编辑个人信息实体bean
 *
 */
@Metadata
public final class EditPersonalInfoBean {

	private ActivityBean activity;
	//用户基本信息
	private EditPersonalInfoBO userInfo;

	public final ActivityBean getActivity() {
		return activity;
	}

	public final EditPersonalInfoBO getUserInfo() {
		return userInfo;
	}
}
