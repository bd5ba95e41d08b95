// Stand-in for the NetEase NIM UIKit demo's KeyboardHeightObserver; written from this app's calls.
package com.netease.nim.uikit.app.utils;

/** Told the soft keyboard's height (0 when hidden) and the screen orientation. */
public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
