// Stand-in for the NetEase NIM UIKit's UserInfoObserver; written from this app's calls.
package com.netease.nim.uikit.api.model.user;

import java.util.List;

/** Told which accounts' profiles changed. */
public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
