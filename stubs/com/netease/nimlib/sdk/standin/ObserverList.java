// Part of the stand-in for the NetEase NIM SDK (not an SDK class): observer registry.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/** Registered observers of one event kind; events are delivered on the main looper. */
final class ObserverList<T> {
    private final List<Observer<T>> observers = new ArrayList<>();

    synchronized void register(Observer<T> observer, boolean register) {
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

    synchronized int size() {
        return observers.size();
    }

    synchronized void clear() {
        observers.clear();
    }

    void notify(final T event) {
        final List<Observer<T>> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> o : copy) {
                    // an observer removed meanwhile is skipped
                    synchronized (ObserverList.this) {
                        if (!observers.contains(o)) {
                            continue;
                        }
                    }
                    o.onEvent(event);
                }
            }
        });
    }
}
