// Part of the stand-in for the NetEase NIM SDK (not an SDK class): AuthService implementation.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/** Login records the account (any non-empty token is accepted) and reports LOGINED. */
final class AuthServiceImpl implements AuthService {
    private final ImStore store;

    AuthServiceImpl(ImStore store) {
        this.store = store;
    }

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return store.login(info);
    }

    @Override
    public void logout() {
        store.logout();
    }
}
