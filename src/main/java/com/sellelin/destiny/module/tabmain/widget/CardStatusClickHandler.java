/*
 * Click callback for a CardStatusView. It hides the view's error state before notifying the view's
 * action listener. The listener is read at click time, and when none is set only the hide happens.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class CardStatusClickHandler extends Lambda implements Function1 {
    final CardStatusView outer;

    public final void onStatusClick(View view) {
        this.outer.hideError();
        CardStatusView.OnActionListener listener = CardStatusView.getActionOf(this.outer);
        if (listener != null) {
            listener.onAction();
        }
    }

    CardStatusClickHandler(CardStatusView cardStatusView) {
        super(1);
        this.outer = cardStatusView;
    }

    @Override
    public Object invoke(Object obj) {
        // The untyped Function1 call is adapted by casting the argument to View and returning
        // Unit.
        onStatusClick((View) obj);
        return Unit.INSTANCE;
    }
}
