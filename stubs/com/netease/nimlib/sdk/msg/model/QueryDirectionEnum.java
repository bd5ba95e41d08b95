// Stand-in for the NetEase NIM SDK's QueryDirectionEnum; written from this app's calls.
package com.netease.nimlib.sdk.msg.model;

/** History query direction relative to the anchor message: older or newer. */
public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
