// Stand-in for the NetEase NIM SDK's TeamMessageNotifyTypeEnum; written from this app's calls.
package com.netease.nimlib.sdk.team.constant;

/** Which team messages raise a notification: all, only the managers', or none. */
public enum TeamMessageNotifyTypeEnum {
    All,
    Manager,
    Mute
}
