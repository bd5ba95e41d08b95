/*
 * Supplies the progress bar's stroke width: it converts 2 dp to pixels with the owning
 * PhotoListProgressBar's context and returns it boxed as a Float.
 */
package com.sellelin.destiny.module.tabmain.widget;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
final class ProgressBarStrokeSize extends Lambda implements Function0 {
    final PhotoListProgressBar owner;

    ProgressBarStrokeSize(PhotoListProgressBar photoListProgressBar) {
        super(0);
        this.owner = photoListProgressBar;
    }

    public final float getStrokeSize() {
        // dp2px yields a whole pixel count, which is widened to float here, so the width never
        // carries a fractional part.
        return AutoSizeUtils.dp2px(this.owner.getContext(), 2.0f);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return Float.valueOf(getStrokeSize());
    }
}
