// Stand-in for the NetEase NIM UIKit's MPermission; written from this app's calls.
package com.netease.nim.uikit.support.permission;

import android.content.Context;
import android.provider.Settings;

/** Permission checks. */
public final class MPermission {
    private MPermission() {
    }

    /** Whether the app may draw over other apps (granted from the system settings screen). */
    public static boolean hasPermissionOnActivityResult(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
