// Stand-in for the NetEase NIM SDK's UserInfoFieldEnum; written from this app's calls.
package com.netease.nimlib.sdk.uinfo.constant;

/** Fields of the logged-in user's profile that UserService.updateUserInfo can change. */
public enum UserInfoFieldEnum {
    Name,
    AVATAR,
    SIGNATURE,
    GENDER,
    EMAIL,
    BIRTHDAY,
    MOBILE,
    EXTEND
}
