// Stand-in for the NetEase NIM SDK's RevokeMsgNotification; written from this app's calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** A message was revoked (recalled) by {@code revokeAccount}. */
public class RevokeMsgNotification implements Serializable {
    /** Revoked online, reaching the other party directly. */
    public static final int TYPE_ONLINE = 1;
    /** Revoked notice that arrives while syncing the sender's other devices. */
    public static final int TYPE_SELF_SYNC = 2;

    private final IMMessage message;
    private final String revokeAccount;
    private final int notificationType;

    public RevokeMsgNotification(IMMessage message, String revokeAccount, int notificationType) {
        this.message = message;
        this.revokeAccount = revokeAccount;
        this.notificationType = notificationType;
    }

    public IMMessage getMessage() {
        return message;
    }

    public String getRevokeAccount() {
        return revokeAccount;
    }

    public int getNotificationType() {
        return notificationType;
    }
}
