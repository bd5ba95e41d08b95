// Stand-in for the NetEase NIM SDK's NIMAntiSpamOption; written from this app's calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Per-message request for the server-side (Yidun) anti-spam check. */
public class NIMAntiSpamOption implements Serializable {
    /** True: the server checks this message. */
    public boolean enable;
}
