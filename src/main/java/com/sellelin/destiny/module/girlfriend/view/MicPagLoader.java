/*
 * Singleton zero-argument function that loads the girlfriend mic PAG animation from the app's
 * assets through the application context. Each invoke loads the file again.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.sellelin.destiny.base.MainApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.libpag.PAGFile;

final class MicPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
    public static final MicPagLoader INSTANCE = new MicPagLoader();

    @Override
    public final PAGFile invoke() {
        return PAGFile.Load(MainApplication.Companion.getContext().getAssets(), "pag/pag_girlfriend_mic.pag");
    }

    MicPagLoader() {
        super(0);
    }
}
