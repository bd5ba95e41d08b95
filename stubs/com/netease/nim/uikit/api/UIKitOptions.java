// Stand-in for the NetEase NIM UIKit's UIKitOptions; written from this app's calls.
package com.netease.nim.uikit.api;

import com.netease.nimlib.sdk.media.record.RecordType;

/** UIKit settings read by the app. */
public class UIKitOptions {
    /** Send and observe P2P read receipts. */
    public boolean shouldHandleReceipt = true;
    /** History page size of a message list. */
    public int messageCountLoadOnce = 20;
    /** When false, the next unplayed incoming voice message plays after one ends. */
    public boolean disableAutoPlayNextAudio = false;
    public RecordType audioRecordType = RecordType.AAC;
    /** Longest voice recording, in seconds. */
    public int audioRecordMaxTime = 60;
}
