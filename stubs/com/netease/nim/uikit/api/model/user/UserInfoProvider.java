// Stand-in for the NetEase NIM UIKit's UserInfoProvider; written from this app's calls.
package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/** Looks up user profiles. */
public interface UserInfoProvider {
    /** The cached profile of {@code account}, or null. */
    UserInfo getUserInfo(String account);

    /** The profile of {@code account}, delivered on the main looper (success=false, result null if unknown). */
    void getUserInfoAsync(String account, SimpleCallback<UserInfo> callback);
}
