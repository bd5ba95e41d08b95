// Stand-in for the NetEase NIM UIKit demo's UserPreferences; written from this app's calls.
package com.netease.nim.uikit.app;

import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** Per-user IM settings (notification switch and status-bar config), in SharedPreferences. */
public final class UserPreferences {
    private static final String FILE = "nim_user_prefs";
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_CONFIG = "status_bar_config";

    private UserPreferences() {
    }

    public static boolean getNotificationToggle() {
        return prefs().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setNotificationToggle(boolean on) {
        prefs().edit().putBoolean(KEY_NOTIFICATION_TOGGLE, on).apply();
    }

    /** The saved config, or null if none was saved. */
    @SuppressWarnings("unchecked")
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = prefs().getString(KEY_STATUS_BAR_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            StatusBarNotificationConfig c = new StatusBarNotificationConfig();
            c.ring = o.optBoolean("ring", c.ring);
            c.vibrate = o.optBoolean("vibrate", c.vibrate);
            c.notificationSound = o.optString("notificationSound", null);
            c.ledARGB = o.optInt("ledARGB", c.ledARGB);
            c.ledOnMs = o.optInt("ledOnMs", c.ledOnMs);
            c.ledOffMs = o.optInt("ledOffMs", c.ledOffMs);
            c.hideContent = o.optBoolean("hideContent", c.hideContent);
            c.titleOnlyShowAppName = o.optBoolean("titleOnlyShowAppName", c.titleOnlyShowAppName);
            c.downTimeToggle = o.optBoolean("downTimeToggle", c.downTimeToggle);
            c.downTimeBegin = o.optString("downTimeBegin", null);
            c.downTimeEnd = o.optString("downTimeEnd", null);
            c.showBadge = o.optBoolean("showBadge", c.showBadge);
            c.notificationSmallIconId = o.optInt("notificationSmallIconId", 0);
            String entrance = o.optString("notificationEntrance", null);
            if (entrance != null) {
                try {
                    c.notificationEntrance = (Class<? extends android.app.Activity>) Class.forName(entrance);
                } catch (ClassNotFoundException ignored) {
                    // the activity no longer exists: leave the entrance unset
                }
            }
            return c;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setStatusConfig(StatusBarNotificationConfig c) {
        if (c == null) {
            prefs().edit().remove(KEY_STATUS_BAR_CONFIG).apply();
            return;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("ring", c.ring);
            o.put("vibrate", c.vibrate);
            o.putOpt("notificationSound", c.notificationSound);
            o.put("ledARGB", c.ledARGB);
            o.put("ledOnMs", c.ledOnMs);
            o.put("ledOffMs", c.ledOffMs);
            o.put("hideContent", c.hideContent);
            o.put("titleOnlyShowAppName", c.titleOnlyShowAppName);
            o.put("downTimeToggle", c.downTimeToggle);
            o.putOpt("downTimeBegin", c.downTimeBegin);
            o.putOpt("downTimeEnd", c.downTimeEnd);
            o.put("showBadge", c.showBadge);
            o.put("notificationSmallIconId", c.notificationSmallIconId);
            if (c.notificationEntrance != null) {
                o.put("notificationEntrance", c.notificationEntrance.getName());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs().edit().putString(KEY_STATUS_BAR_CONFIG, o.toString()).apply();
    }

    private static SharedPreferences prefs() {
        return Preferences.prefs(FILE);
    }
}
