/*
 * Creates the StackCardAdapter for a PhotoStackCardView, handing it the view's Context, the view
 * itself and its layout type. The layout type is read at the moment invoke runs, so a later change
 * does not reach an adapter already made.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;

import com.sellelin.destiny.module.tabmain.adapter.StackCardAdapter;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class PhotoStackAdapterLazy extends Lambda<StackCardAdapter> implements Function0<StackCardAdapter> {
    final PhotoStackCardView outer;

    @Override
    public final StackCardAdapter invoke() {
        Context context = this.outer.getContext();
        int layoutType = this.outer.getLayoutType();
        return new StackCardAdapter(context, this.outer, layoutType);
    }

    PhotoStackAdapterLazy(PhotoStackCardView photoStackCardView) {
        super(0);
        this.outer = photoStackCardView;
    }
}
