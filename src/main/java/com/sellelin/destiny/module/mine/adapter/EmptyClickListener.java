/*
 * Acts as a Kotlin one-argument function for click callbacks. invoke casts its argument to View,
 * calls the empty onClick and returns Unit. FeedbackAdapter uses the shared INSTANCE for the video
 * play button.
 */
package com.sellelin.destiny.module.mine.adapter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EmptyClickListener extends Lambda implements Function1 {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    public final void onClick(View it) {
        // clicks are consumed without any action
    }

    public Object invoke(Object p1) {
        this.onClick((View)p1);
        return Unit.INSTANCE;
    }

    EmptyClickListener() {
        super(1);
    }
}
