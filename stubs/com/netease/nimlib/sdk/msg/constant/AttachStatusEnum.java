// Stand-in for the NetEase NIM SDK's AttachStatusEnum; written from this app's calls.
package com.netease.nimlib.sdk.msg.constant;

/** Transfer state of a message attachment's file. */
public enum AttachStatusEnum {
    def,
    transferring,
    transferred,
    fail,
    cancel
}
