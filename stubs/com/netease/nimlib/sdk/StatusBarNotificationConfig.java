// Stand-in for the NetEase NIM SDK's StatusBarNotificationConfig; written from this app's calls.
package com.netease.nimlib.sdk;

import java.io.Serializable;

/** How the SDK would show incoming-message notifications in the status bar. */
public class StatusBarNotificationConfig implements Serializable {
    /** Activity class opened by tapping a notification. */
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public boolean ring = true;
    public String notificationSound;
    public boolean vibrate = true;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean hideContent = false;
    public boolean titleOnlyShowAppName = false;
    public boolean downTimeToggle = false;
    public String downTimeBegin;
    public String downTimeEnd;
    public boolean showBadge = true;
}
