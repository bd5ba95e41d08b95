/*
 * Singleton zero-argument function that loads the room wingman PAG animation from the app's assets
 * through the application context. Each invoke loads the file again rather than caching it.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.sellelin.destiny.base.MainApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.libpag.PAGFile;

final class RoomWingmanPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
    public static final RoomWingmanPagLoader INSTANCE = new RoomWingmanPagLoader();

    @Override
    public final PAGFile invoke() {
        return PAGFile.Load(MainApplication.Companion.getContext().getAssets(), "pag/room_wingman_pag.pag");
    }

    RoomWingmanPagLoader() {
        super(0);
    }
}
