// Stand-in for the NetEase NIM SDK's NIMClient; written from this app's calls.
// The SDK works in process: state lives in com.netease.nimlib.sdk.standin.ImStore.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.standin.ImStore;

/**
 * Entry point. Call {@link #init} once from Application.onCreate; then getService(X.class) gives
 * the one implementation of each service interface.
 */
public final class NIMClient {
    private NIMClient() {
    }

    /**
     * Initialises the SDK. A non-null {@code autoLogin} logs that account in right away (its
     * observers see LOGINED), as a saved login would.
     */
    public static void init(Context context, LoginInfo autoLogin, SDKOptions options) {
        ImStore.get().init(context, autoLogin, options);
    }

    public static <T> T getService(Class<T> serviceClass) {
        return ImStore.get().service(serviceClass);
    }

    public static StatusCode getStatus() {
        return ImStore.get().status();
    }

    public static void toggleNotification(boolean on) {
        ImStore.get().setNotificationEnabled(on);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        ImStore.get().setStatusBarNotificationConfig(config);
    }
}
