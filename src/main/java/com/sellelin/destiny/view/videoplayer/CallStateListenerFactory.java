/*
 * Zero-argument factory for CallStateListener. Its INSTANCE is passed to LazyKt.lazy in
 * TVideoPlayer, so one listener is built on first registration and reused afterward.
 */
package com.sellelin.destiny.view.videoplayer;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class CallStateListenerFactory extends Lambda<CallStateListener> implements Function0<CallStateListener> {
    public static final CallStateListenerFactory INSTANCE = new CallStateListenerFactory();

    @Override
    public final CallStateListener invoke() {
        return new CallStateListener();
    }

    CallStateListenerFactory() {
        super(0);
    }
}
