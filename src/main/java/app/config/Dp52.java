/*
 * Converts 52 dp to pixels via AutoSizeUtils and the context from MainApplication.Companion.
 * Dimens keeps the shared instance in a lazy, so invoke runs once, e.g. 156 px at density 3.0.
 */
package app.config;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
final class Dp52 extends Lambda implements Function0 {
    public static final Dp52 instance = new Dp52();

    Dp52() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Integer.valueOf(getPx());
    }

    public final int getPx() {
        return AutoSizeUtils.dp2px(MainApplication.Companion.getContext(), 52.0f);
    }
}
