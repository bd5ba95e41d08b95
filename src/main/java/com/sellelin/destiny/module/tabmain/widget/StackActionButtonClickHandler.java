/*
 * Click callback for a StackActionButton that ignores the clicked view and runs the button's click
 * action. The action is read at click time, so one set or replaced after this handler is attached
 * still takes effect. A null action makes the click do nothing.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class StackActionButtonClickHandler extends Lambda implements Function1 {
    final StackActionButton outer;

    public final void onClick(View view) {
        Function0<Unit> mClickAction = this.outer.getMClickAction();
        if (mClickAction != null) {
            mClickAction.invoke();
        }
    }

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }

    StackActionButtonClickHandler(StackActionButton stackActionButton) {
        super(1);
        this.outer = stackActionButton;
    }
}
