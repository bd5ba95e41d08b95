// Stand-in for the NetEase NIM SDK's InvocationFuture; written from this app's calls.
package com.netease.nimlib.sdk;

/** Pending result of an SDK request; the callback is invoked on the main looper. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
