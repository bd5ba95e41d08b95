/*
 * A stateless singleton producer that loads the red-packet PAG animation from the application's
 * assets through PAGFile.Load, performing a fresh load on every invoke.
 */
package com.sellelin.destiny.module.tabmain.widget;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.libpag.PAGFile;

@Metadata
final class RedPacketPagFile extends Lambda<PAGFile> implements Function0<PAGFile> {
    /**
     * Holds no state, so a single shared instance can serve all callers.
     */
    public static final RedPacketPagFile INSTANCE = new RedPacketPagFile();

    RedPacketPagFile() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final PAGFile invoke() {
        return PAGFile.Load(MainApplication.Companion.getInstance().getAssets(), "pag_red_packet.pag");
    }
}
