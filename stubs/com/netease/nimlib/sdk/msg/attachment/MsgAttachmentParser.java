// Stand-in for the NetEase NIM SDK's MsgAttachmentParser; written from this app's calls.
package com.netease.nimlib.sdk.msg.attachment;

/** Turns the JSON of a custom message's attachment back into an attachment object. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
