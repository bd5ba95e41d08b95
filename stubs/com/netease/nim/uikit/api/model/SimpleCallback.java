// Stand-in for the NetEase NIM UIKit's SimpleCallback; written from this app's calls.
package com.netease.nim.uikit.api.model;

/** Result of an asynchronous UIKit lookup; {@code code} is an SDK ResponseCode. */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
