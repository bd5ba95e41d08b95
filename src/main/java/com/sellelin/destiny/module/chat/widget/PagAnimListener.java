/*
 * PAG animation listener bound to one GiftPursueSendAnimView, where only the end event acts,
 * setting that view GONE so it leaves the layout. Start, repeat and cancel do nothing, so a
 * cancelled animation leaves the view visible.
 */
package com.sellelin.destiny.module.chat.widget;

import android.view.View;
import kotlin.Metadata;

import org.libpag.PAGView;

@Metadata
public final class PagAnimListener
implements PAGView.PAGViewListener {
    final GiftPursueSendAnimView view;

    @Override
    public void onAnimationCancel(PAGView pagView) {
    }

    @Override
    public void onAnimationEnd(PAGView pagView) {
        // hide once the animation has finished
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(PAGView pagView) {
    }

    @Override
    public void onAnimationStart(PAGView pagView) {
    }

    PagAnimListener(GiftPursueSendAnimView view) {
        this.view = view;
    }
}
