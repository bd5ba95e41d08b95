// Stand-in for the NetEase NIM UIKit's UserInfoHelper; written from this app's calls.
package com.netease.nim.uikit.business.uinfo;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/** Display names of users. */
public final class UserInfoHelper {
    private UserInfoHelper() {
    }

    /** The known name of {@code account}; the account itself when none is known. */
    public static String getUserName(String account) {
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        if (info != null && info.getName() != null && !info.getName().isEmpty()) {
            return info.getName();
        }
        return account;
    }
}
