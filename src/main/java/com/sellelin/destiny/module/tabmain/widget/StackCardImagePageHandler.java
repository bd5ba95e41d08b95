/*
 * Pages through the photos of a StackCardImageLayout in response to a boolean direction: true
 * steps back one photo and false steps forward. Each step updates the layout's index, moves the
 * photo progress bar the same way and reloads the photo, so the three stay in step.
 */
package com.sellelin.destiny.module.tabmain.widget;

import java.util.List;

import app.resources.ViewIds;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class StackCardImagePageHandler extends Lambda implements Function1 {
    final StackCardImageLayout outer;

    public final void onPhotoSwipe(boolean z) {
        int i2 = 0;
        Function0<Boolean> handleClickEvent = this.outer.getHandleClickEvent();
        // If the handleClickEvent hook exists and returns true, nothing here happens. A null hook,
        // a null result or false lets paging go on.
        if (!Intrinsics.areEqual(handleClickEvent == null ? null : handleClickEvent.invoke(), Boolean.TRUE)) {
            List<String> imageList = StackCardImageLayout.getImageList(this.outer);
            if ((imageList == null ? 0 : imageList.size()) > 0) {
                // The vibration fires for any non-empty list, even when the index is already at an
                // end and no page change follows.
                StackCardImageLayout.invokeVibrate(this.outer);
                if (z) {
                    // The index stays within 0 to size - 1. With 3 photos, stepping back from 0
                    // and stepping forward from 2 are both ignored.
                    if (StackCardImageLayout.getIndex(this.outer) > 0) {
                        StackCardImageLayout.setIndex(this.outer, StackCardImageLayout.getIndex(this.outer) - 1);
                        ((PhotoListProgressBar) this.outer.findViewById(ViewIds.photo_progress_bar)).movePrevious();
                        StackCardImageLayout.invokeLoadPhoto(this.outer);
                    }
                } else {
                    int index = StackCardImageLayout.getIndex(this.outer);
                    List<String> imageList2 = StackCardImageLayout.getImageList(this.outer);
                    if (imageList2 != null) {
                        i2 = imageList2.size();
                    }
                    if (index < i2 - 1) {
                        StackCardImageLayout.setIndex(this.outer, StackCardImageLayout.getIndex(this.outer) + 1);
                        ((PhotoListProgressBar) this.outer.findViewById(ViewIds.photo_progress_bar)).moveNext();
                        StackCardImageLayout.invokeLoadPhoto(this.outer);
                    }
                }
            }
        }
    }

    StackCardImagePageHandler(StackCardImageLayout stackCardImageLayout) {
        super(1);
        this.outer = stackCardImageLayout;
    }

    @Override
    public Object invoke(Object obj) {
        onPhotoSwipe(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}
