/*
 * Singleton callback that removes code 1004 from the CodeSet queue when invoked. It is passed as
 * the third argument to NewUserRedPacketPopup's show in ActivityPopupManager.
 */
package com.sellelin.destiny.module.main;

import app.download.filter.CodeSet;
import app.event.EventSortHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PopupMessageAction extends Lambda<Unit> implements Function0<Unit> {
    public static final PopupMessageAction INSTANCE = new PopupMessageAction();

    PopupMessageAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        skipRedPacketPopup();
        return Unit.INSTANCE;
    }

    public final void skipRedPacketPopup() {
        CodeSet.codes.getCodes().removeTag(1004, true);
    }
}
