/*
 * A stateless singleton that loads the red-packet PAG animation file from the application's assets
 * with PAGFile.Load each time it is invoked.
 */
package com.sellelin.destiny.module.tabmain.widget;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.libpag.PAGFile;

@Metadata
final class RedPacketPagFileLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
    public static final RedPacketPagFileLoader INSTANCE = new RedPacketPagFileLoader();

    RedPacketPagFileLoader() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final PAGFile invoke() {
        // Reads through the application instance's AssetManager, so no view or activity context is
        // needed to load the file.
        return PAGFile.Load(MainApplication.Companion.getInstance().getAssets(), "pag_red_packet.pag");
    }
}
