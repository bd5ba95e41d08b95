/*
 * Singleton zero-argument function that builds a new OssUploader for "image/room" on every invoke,
 * passing null as its second argument.
 */
package com.sellelin.destiny.module.girlfriend.view;

import app.oss.OssUploader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RoomImageConfig extends Lambda<OssUploader> implements Function0<OssUploader> {
    public static final RoomImageConfig INSTANCE = new RoomImageConfig();

    @Override
    public final OssUploader invoke() {
        return new OssUploader("image/room", null);
    }

    RoomImageConfig() {
        super(0);
    }
}
