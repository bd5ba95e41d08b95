// Stand-in for the NetEase NIM SDK's MsgAttachment; written from this app's calls.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Attachment of a message; custom attachments implement this and serialise themselves. */
public interface MsgAttachment extends Serializable {
    /** The attachment as JSON; {@code send} is true when it is built for sending. */
    String toJson(boolean send);
}
