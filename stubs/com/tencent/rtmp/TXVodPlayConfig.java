// Stand-in for the Tencent LiteAV / TRTC SDK (com.tencent.trtc, com.tencent.liteav, com.tencent.rtmp):
// the served AAR needs native .so that do not load on the JVM, and it drives devices and renderers,
// so this is a plain stand-in: calls record their state, room and playback events are reported to
// the listeners on the main looper, and no audio or video is captured, sent or drawn.
package com.tencent.rtmp;

import java.util.HashMap;
import java.util.Map;

public class TXVodPlayConfig {
    private int progressInterval;
    private int maxCacheItems;
    private String cacheFolderPath;
    private float maxBufferSize;
    private Map<String, String> headers = new HashMap<>();

    public void setProgressInterval(int intervalMs) {
        progressInterval = intervalMs;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setMaxBufferSize(float maxBufferSizeMb) {
        maxBufferSize = maxBufferSizeMb;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
