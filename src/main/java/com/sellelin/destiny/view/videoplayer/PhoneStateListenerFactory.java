/*
 * Zero-argument factory for PhoneStateListenerImpl. TVideoPlayer passes INSTANCE to LazyKt.lazy,
 * so the listener for releases below API 31 is created on first registration, and that same object
 * is later unregistered.
 */
package com.sellelin.destiny.view.videoplayer;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class PhoneStateListenerFactory extends Lambda<PhoneStateListenerImpl> implements Function0<PhoneStateListenerImpl> {
    public static final PhoneStateListenerFactory INSTANCE = new PhoneStateListenerFactory();

    @Override
    public final PhoneStateListenerImpl invoke() {
        return new PhoneStateListenerImpl();
    }

    PhoneStateListenerFactory() {
        super(0);
    }
}
