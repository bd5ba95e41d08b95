// Stand-in for the NetEase NIM SDK's MsgDirectionEnum; written from this app's calls.
package com.netease.nimlib.sdk.msg.constant;

/** Out = sent by the logged-in account, In = received. */
public enum MsgDirectionEnum {
    Out,
    In
}
