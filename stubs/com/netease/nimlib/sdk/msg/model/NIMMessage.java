// Stand-in for the NetEase NIM SDK's NIMMessage; written from this app's calls.
package com.netease.nimlib.sdk.msg.model;

/** The concrete kind of IMMessage that MessageBuilder hands out. */
public interface NIMMessage extends IMMessage {
}
