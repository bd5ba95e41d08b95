// Stand-in for the NetEase NIM UIKit demo's Preferences; written from this app's calls.
package com.netease.nim.uikit.app;

import android.content.Context;
import android.content.SharedPreferences;

/** The saved IM login (account and token), in SharedPreferences. */
public final class Preferences {
    private static final String FILE = "nim_login";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    private Preferences() {
    }

    public static String getUserAccount() {
        return prefs().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserAccount(String account) {
        prefs().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static String getUserToken() {
        return prefs().getString(KEY_USER_TOKEN, null);
    }

    public static void saveUserToken(String token) {
        prefs().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    static SharedPreferences prefs(String name) {
        Context c = IMCache.getContext();
        if (c == null) {
            throw new IllegalStateException("NIMClient.init / NimUIKit.init has not been called");
        }
        return c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(FILE);
    }
}
