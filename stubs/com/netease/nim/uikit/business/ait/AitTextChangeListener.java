// Stand-in for the NetEase NIM UIKit's AitTextChangeListener; written from this app's calls.
package com.netease.nim.uikit.business.ait;

/** The input that AitManager edits: inserts "@name " and removes whole mentions. */
public interface AitTextChangeListener {
    void onTextAdd(String content, int start, int length);

    void onTextDelete(int start, int length);
}
