/*
 * Supplies the loader that UserListAdapter uses lazily. When invoked, it loads a PAG animation
 * from the application's assets through the app-wide MainApplication instance, so the application
 * must already exist.
 */
package com.sellelin.destiny.module.message.adapter;

import android.content.res.AssetManager;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.libpag.PAGFile;

@Metadata
final class PagFileLoader extends Lambda<PAGFile> implements Function0<PAGFile> {

    public static final PagFileLoader instance = new PagFileLoader();

    @Override
    public final PAGFile invoke() {
        AssetManager assets = MainApplication.Companion.getInstance().getAssets();
        return PAGFile.Load(assets, "pag_user_online.pag");
    }

    PagFileLoader() {
        super(0);
    }
}
