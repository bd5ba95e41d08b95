/*
 * Converts 34 dp to pixels via AutoSizeUtils and the context from MainApplication.Companion.
 * Dimens keeps the shared instance in a lazy, so invoke runs once, e.g. 102 px at density 3.0.
 */
package app.config;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
final class Dp34 extends Lambda implements Function0 {
    public static final Dp34 instance = new Dp34();

    Dp34() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Integer.valueOf(getPx());
    }

    public final int getPx() {
        return AutoSizeUtils.dp2px(MainApplication.Companion.getContext(), 34.0f);
    }
}
