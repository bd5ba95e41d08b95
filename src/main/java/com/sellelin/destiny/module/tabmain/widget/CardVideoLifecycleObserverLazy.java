/*
 * Builds a lifecycle observer for a CardVideoView that plays the video when its owner resumes and
 * stops it when the owner pauses. The returned observer captures the view, so every event it
 * receives drives that same view.
 */
package com.sellelin.destiny.module.tabmain.widget;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class CardVideoLifecycleObserverLazy extends Lambda<LifecycleEventObserver> implements Function0<LifecycleEventObserver> {
    final CardVideoView outer;

    private static final void onLifecycleEvent(CardVideoView cardVideoView, LifecycleOwner source, Lifecycle.Event event) {
        boolean z = false;
        Intrinsics.stringPlus(" event ", event);
        // Only ON_RESUME and ON_PAUSE act. Every other event, such as ON_STOP or ON_DESTROY, is
        // ignored.
        switch (event) {
            case ON_RESUME:
                // Resume plays only if the view reports started and has a non-empty video URL, so
                // an empty URL leaves the video stopped.
                if (CardVideoView.isStarted(cardVideoView) && CardVideoView.getVideoUrl(cardVideoView).length() > 0) {
                    z = true;
                }
                if (z) {
                    cardVideoView.play();
                }
                break;
            case ON_PAUSE:
                cardVideoView.stop();
                break;
            default:
                break;
        }
    }

    @Override
    public final LifecycleEventObserver invoke() {
        final CardVideoView cardVideoView = this.outer;
        return (source, event) -> onLifecycleEvent(cardVideoView, source, event);
    }

    CardVideoLifecycleObserverLazy(CardVideoView cardVideoView) {
        super(0);
        this.outer = cardVideoView;
    }
}
