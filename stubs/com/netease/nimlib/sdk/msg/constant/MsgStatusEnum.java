// Stand-in for the NetEase NIM SDK's MsgStatusEnum; written from this app's calls.
package com.netease.nimlib.sdk.msg.constant;

/** Send status of an outgoing message, or read status of an incoming one. */
public enum MsgStatusEnum {
    draft,
    sending,
    success,
    fail,
    read,
    unread
}
