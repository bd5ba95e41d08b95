/*
 * Looks up the system vibrator service from the layout's Context when invoked. It returns the
 * service as a Vibrator, or null if the service is missing or of another type, so callers must
 * handle a null result.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.os.Vibrator;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class StackCardVibratorLazy extends Lambda<Vibrator> implements Function0<Vibrator> {
    final StackCardImageLayout outer;

    @Override
    public final Vibrator invoke() {
        Object systemService = this.outer.getContext().getSystemService("vibrator");
        if (systemService instanceof Vibrator) {
            return (Vibrator) systemService;
        }
        return null;
    }

    StackCardVibratorLazy(StackCardImageLayout stackCardImageLayout) {
        super(0);
        this.outer = stackCardImageLayout;
    }
}
