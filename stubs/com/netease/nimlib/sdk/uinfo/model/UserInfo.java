// Stand-in for the NetEase NIM SDK's UserInfo; written from this app's calls.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

/** Basic profile: account, display name, avatar url. */
public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
