// Stand-in for the NetEase NIM UIKit's Playable; written from this app's calls.
package com.netease.nim.uikit.common.media.audioplayer;

/** Something an audio control can play: a local file and its length. */
public interface Playable {
    /** Length in milliseconds. */
    long getDuration();

    /** Local file path, or null when the file is not on this device. */
    String getPath();

    boolean isAudioEqual(Playable other);
}
