/*
 * Pairs an int status with a UserInfoBO. Both the constructor and setUserInfo throw
 * NullPointerException on a null user, so userInfo is non-null once the object is built. Unlike
 * the neighbouring beans, it is not Serializable.
 */
package com.sellelin.destiny.module.message.bean;

import com.sellelin.destiny.module.login.bean.UserInfoBO;

import kotlin.jvm.internal.Intrinsics;

public final class GroupNoticeRelateInfo {
    private int status;
    private UserInfoBO userInfo;


    public final int getStatus() {
        return status;
    }

    public final UserInfoBO getUserInfo() {
        return userInfo;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUserInfo(UserInfoBO userInfoBO) {
        Intrinsics.checkNotNullParameter(userInfoBO, "<set-?>");
        this.userInfo = userInfoBO;
    }

    public GroupNoticeRelateInfo(int status, UserInfoBO userInfo) {
        this.status = status;
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
        this.userInfo = userInfo;
    }
}
