// Stand-in for the NetEase NIM UIKit's UserInfoObservable; written from this app's calls.
package com.netease.nim.uikit.api.model.user;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Registry of UserInfoObservers; changes are announced on the main looper. */
public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new ArrayList<>();
    private Handler handler;

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyUserInfoChanged(final List<String> accounts) {
        final List<UserInfoObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (UserInfoObserver o : copy) {
                    o.onUserInfoChanged(accounts);
                }
            }
        });
    }
}
