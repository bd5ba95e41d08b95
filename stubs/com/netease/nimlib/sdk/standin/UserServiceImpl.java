// Part of the stand-in for the NetEase NIM SDK (not an SDK class): UserService implementation.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;

/** Profiles from the store's user table. */
final class UserServiceImpl implements UserService {
    private final ImStore store;

    UserServiceImpl(ImStore store) {
        this.store = store;
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        return store.user(account);
    }

    @Override
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        return store.users(accounts);
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return LocalFuture.success(store.users(accounts));
    }

    @Override
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        return store.updateMyInfo(fields);
    }
}
