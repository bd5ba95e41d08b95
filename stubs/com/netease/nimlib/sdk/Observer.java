// Stand-in for the NetEase NIM SDK's Observer; written from this app's calls.
package com.netease.nimlib.sdk;

/** Receives one pushed event (observe* calls on the SDK's observer services). */
public interface Observer<T> {
    void onEvent(T t);
}
