// Stand-in for the NetEase NIM SDK's NimUserInfo; written from this app's calls.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

/** Full IM profile of a user. */
public interface NimUserInfo extends UserInfo {
    String getSignature();

    GenderEnum getGenderEnum();

    String getEmail();

    /** "yyyy-MM-dd", or null. */
    String getBirthday();

    String getMobile();

    /** App-defined extension JSON. */
    String getExtension();
}
