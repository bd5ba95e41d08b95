/*
 * Captures the song picker view and a tab position when it is created. The clicked view passed to
 * invoke is ignored, and on each click the pager is looked up by id before its current page is
 * set.
 */
package com.sellelin.destiny.module.girlfriend.music;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.resources.ViewIds;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Click handler for a tab title: switches the pager to that tab. */
@Metadata
final class KTVSelectMusicView$a$a extends Lambda implements Function1 {
    /**
     * Fixed when the title is built, so each title keeps its own target page.
     */
    final int index;
    final KTVSelectMusicView musicView;

    KTVSelectMusicView$a$a(KTVSelectMusicView ktvSelectMusicView, int index) {
        super(1);
        this.musicView = ktvSelectMusicView;
        this.index = index;
    }

    public final void onIndicatorClick(View it) {
        ((ViewPager) this.musicView.findViewById(ViewIds.view_pager)).setCurrentItem(this.index);
    }

    @Override
    public Object invoke(Object obj) {
        // The generic Function1 entry point casts its argument to View and returns Unit, because
        // the callback type must return a value.
        onIndicatorClick((View) obj);
        return Unit.INSTANCE;
    }
}
