// Stand-in for the Tencent LiteAV / TRTC SDK (com.tencent.trtc, com.tencent.liteav, com.tencent.rtmp):
// the served AAR needs native .so that do not load on the JVM, and it drives devices and renderers,
// so this is a plain stand-in: calls record their state, room and playback events are reported to
// the listeners on the main looper, and no audio or video is captured, sent or drawn.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
