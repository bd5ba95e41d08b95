/*
 * No-argument function, shared through INSTANCE, that calls PAGFile.Load on pag_recording.pag from
 * the application's assets each time it is invoked and returns the resulting PAGFile.
 */
package com.sellelin.destiny.module.chat.widget;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.libpag.PAGFile;

@Metadata
final class PagRecordingLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
    public static final PagRecordingLoader INSTANCE = new PagRecordingLoader();

    PagRecordingLoader() {
        super(0);
    }

    @Override
    public final PAGFile invoke() {
        return PAGFile.Load(MainApplication.Companion.getInstance().getAssets(), "pag_recording.pag");
    }
}
