/*
 * Singleton zero-argument function that loads the end-stage PAG animation from the application's
 * assets on every invoke; only INSTANCE is shared, and the loaded file is not kept between calls.
 */
package com.sellelin.destiny.module.chat.widget;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.libpag.PAGFile;

@Metadata
final class EndAnimFileLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
    public static final EndAnimFileLoader INSTANCE = new EndAnimFileLoader();

    @Override
    public final PAGFile invoke() {
        return PAGFile.Load(MainApplication.Companion.getApplication().getAssets(), "gift_pursue_send_anim_end.pag");
    }

    EndAnimFileLoader() {
        super(0);
    }
}
