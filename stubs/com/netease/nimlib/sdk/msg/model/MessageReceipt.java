// Stand-in for the NetEase NIM SDK's MessageReceipt; written from this app's calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** P2P read receipt: the other party has read everything in the session up to {@code time}. */
public class MessageReceipt implements Serializable {
    private final String sessionId;
    private final long time;

    public MessageReceipt(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }
}
