// Part of the stand-in for the NetEase NIM SDK (not an SDK class): user profile object.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** A user profile held by the stand-in's user store. */
public class UserInfoImpl implements NimUserInfo {
    private static final long serialVersionUID = 1L;

    final String account;
    String name;
    String avatar;
    String signature;
    GenderEnum gender = GenderEnum.UNKNOWN;
    String email;
    String birthday;
    String mobile;
    String extension;

    public UserInfoImpl(String account) {
        this.account = account;
    }

    public UserInfoImpl(String account, String name, String avatar, GenderEnum gender, String birthday, String extension) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.gender = gender != null ? gender : GenderEnum.UNKNOWN;
        this.birthday = birthday;
        this.extension = extension;
    }

    UserInfoImpl copy() {
        UserInfoImpl c = new UserInfoImpl(account, name, avatar, gender, birthday, extension);
        c.signature = signature;
        c.email = email;
        c.mobile = mobile;
        return c;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public GenderEnum getGenderEnum() {
        return gender;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getExtension() {
        return extension;
    }
}
