/*
 * A shared, stateless Kotlin Function0 that stores the current time in milliseconds as the
 * hello-dialog show time, together with the current user id; SayHelloOverlayCard runs it after a
 * successful request.
 */
package com.sellelin.destiny.module.main.widget;

import app.helper.UserRepository;
import com.sellelin.destiny.utils.MmkvStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SaveHelloShowTimeAction extends Lambda<Unit> implements Function0<Unit> {
    public static final SaveHelloShowTimeAction INSTANCE = new SaveHelloShowTimeAction();

    SaveHelloShowTimeAction() {
        super(0);
    }

    public final void saveShowTime() {
        MmkvStore.INSTANCE.putLong(UserRepository.INSTANCE.getUserId(), "MMKV_HELLO_DIALOG_SHOW_TIME", System.currentTimeMillis());
    }

    @Override
    public Unit invoke() {
        saveShowTime();
        return Unit.INSTANCE;
    }
}
