// Stand-in for the NetEase NIM UIKit demo's IMCache; written from this app's calls.
package com.netease.nim.uikit.app;

import android.content.Context;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.standin.ImStore;

/** Process-wide IM values: the logged-in account and the default notification config. */
public final class IMCache {
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    private IMCache() {
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static void clear() {
        account = null;
    }

    /** The application context given to NimUIKit.init or NIMClient.init. */
    public static Context getContext() {
        Context c = NimUIKitImpl.getContext();
        return c != null ? c : ImStore.get().context();
    }

    /** The default status-bar notification config: the SDK's, else a fresh one. */
    public static StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            StatusBarNotificationConfig sdk = ImStore.get().statusBarNotificationConfig();
            notificationConfig = sdk != null ? sdk : new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }
}
