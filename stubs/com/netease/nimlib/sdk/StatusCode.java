// Stand-in for the NetEase NIM SDK's StatusCode; written from this app's calls.
package com.netease.nimlib.sdk;

/** Online status of the IM connection, reported to AuthServiceObserver.observeOnlineStatus. */
public enum StatusCode {
    INVALID,
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    LOGINED,
    KICKOUT,
    FORBIDDEN,
    PWD_ERROR,
    LOGOUT;

    public boolean wontAutoLogin() {
        return this == KICKOUT || this == FORBIDDEN || this == PWD_ERROR || this == LOGOUT;
    }
}
