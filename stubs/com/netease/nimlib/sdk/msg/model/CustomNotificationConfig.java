// Stand-in for the NetEase NIM SDK's CustomNotificationConfig; written from this app's calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Switches of a custom notification. */
public class CustomNotificationConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enablePushNick = false;
    public boolean enableUnreadCount = true;
}
