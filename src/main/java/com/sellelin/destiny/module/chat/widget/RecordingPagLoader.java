/*
 * Zero-argument function object whose invoke loads pag_recording.pag from the application's
 * assets. INSTANCE is one shared instance with no state, usable as a lazy initializer.
 */
package com.sellelin.destiny.module.chat.widget;

import com.sellelin.destiny.base.MainApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.libpag.PAGFile;

final class RecordingPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
    public static final RecordingPagLoader INSTANCE = new RecordingPagLoader();

    RecordingPagLoader() {
        super(0);
    }

    @Override
    public final PAGFile invoke() {
        return PAGFile.Load(MainApplication.Companion.getInstance().getAssets(), "pag_recording.pag");
    }
}
