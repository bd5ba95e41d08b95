/*
 * Supplies the progress bar's gap size: it converts 4 dp to pixels with the owning
 * PhotoListProgressBar's context and returns the result boxed as an Integer.
 */
package com.sellelin.destiny.module.tabmain.widget;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
final class ProgressBarGapSize extends Lambda implements Function0 {
    final PhotoListProgressBar owner;

    ProgressBarGapSize(PhotoListProgressBar photoListProgressBar) {
        super(0);
        this.owner = photoListProgressBar;
    }

    public final int getGapSize() {
        // Recomputed on each call, so the owner's context must be available whenever this runs.
        return AutoSizeUtils.dp2px(this.owner.getContext(), 4.0f);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return Integer.valueOf(getGapSize());
    }
}
