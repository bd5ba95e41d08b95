/*
 * Singleton no-argument factory that loads a PAG animation from the application's assets on each
 * invoke. It reaches the assets through the application instance, so callers pass no Context.
 */
package com.sellelin.destiny.module.userhome.activity;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.libpag.PAGFile;

@Metadata
final class LazyShareFactory extends Lambda<PAGFile> implements Function0<PAGFile> {
    public static final LazyShareFactory INSTANCE;

    @Override
    public final PAGFile invoke() {
        return PAGFile.Load(MainApplication.Companion.getInstance().getAssets(), "pag_user_online.pag");
    }

    static {
        LazyShareFactory factory = new LazyShareFactory();
        INSTANCE = factory;
    }

    LazyShareFactory() {
        super(0);
    }
}
