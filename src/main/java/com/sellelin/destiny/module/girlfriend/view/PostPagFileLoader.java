/*
 * Shared no-argument supplier that loads girl_friend_room_post.pag from the application's assets.
 * Each invoke performs a fresh load and returns that PAGFile, so callers that want one instance
 * must keep the result.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.libpag.PAGFile;

@Metadata
final class PostPagFileLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
    public static final PostPagFileLoader INSTANCE = new PostPagFileLoader();

    PostPagFileLoader() {
        super(0);
    }

    @Override
    public final PAGFile invoke() {
        PAGFile pagFile = PAGFile.Load(MainApplication.Companion.getContext().getAssets(), "girl_friend_room_post.pag");
        return pagFile;
    }
}
