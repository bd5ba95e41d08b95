/*
 * Converts 32 dp to pixels via AutoSizeUtils and the context from MainApplication.Companion.
 * Dimens keeps the shared instance in a lazy, so invoke runs once, e.g. 96 px at density 3.0.
 */
package app.config;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
final class Dp32 extends Lambda implements Function0 {
    public static final Dp32 instance = new Dp32();

    Dp32() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Integer.valueOf(getPx());
    }

    public final int getPx() {
        return AutoSizeUtils.dp2px(MainApplication.Companion.getContext(), 32.0f);
    }
}
