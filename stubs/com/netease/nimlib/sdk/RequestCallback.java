// Stand-in for the NetEase NIM SDK's RequestCallback; written from this app's calls.
package com.netease.nimlib.sdk;

/** Result of one asynchronous SDK request. */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
