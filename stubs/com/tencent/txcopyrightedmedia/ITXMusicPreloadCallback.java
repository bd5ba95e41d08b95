// Stand-in for Tencent's copyrighted-music service (com.tencent.txcopyrightedmedia): not in the
// served LiteAV SDK. The service (licensed song download) is not rebuilt: a preload always ends
// with an error saying the service is not available.
package com.tencent.txcopyrightedmedia;

public interface ITXMusicPreloadCallback {
    void onPreloadStart(String musicId, String bitrateDefinition);

    void onPreloadProgress(String musicId, String bitrateDefinition, float progress);

    void onPreloadComplete(String musicId, String bitrateDefinition, int errCode, String msg);
}
