/*
 * Converts half a dp to pixels via AutoSizeUtils and the context from MainApplication.Companion.
 * Dimens keeps the shared instance in a lazy, so invoke runs once, e.g. 1 px at density 2.0.
 */
package app.config;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
final class Dp0Point5 extends Lambda implements Function0 {
    public static final Dp0Point5 instance = new Dp0Point5();

    Dp0Point5() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Integer.valueOf(getPx());
    }

    public final int getPx() {
        return AutoSizeUtils.dp2px(MainApplication.Companion.getContext(), 0.5f);
    }
}
