// Part of the stand-in for the NetEase NIM SDK (not an SDK class): main-looper delivery.
package com.netease.nimlib.sdk.standin;

import android.os.Handler;
import android.os.Looper;

/** Posts SDK callbacks and observer events to the main looper, as the SDK does. */
final class MainThread {
    private static Handler handler;

    private MainThread() {
    }

    static synchronized void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }
}
