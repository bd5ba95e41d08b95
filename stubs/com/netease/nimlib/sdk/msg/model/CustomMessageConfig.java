// Stand-in for the NetEase NIM SDK's CustomMessageConfig; written from this app's calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Per-message switches. enableUnreadCount=false keeps the message out of the unread count. */
public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
    public boolean enablePush = true;
    public boolean enablePushNick = true;
    public boolean enableUnreadCount = true;
    public boolean enableRoute = true;
    public boolean enablePersist = true;
}
