/*
 * Turns single taps on a CardPhotoView into calls to the view's click action, passing a flag for
 * which half of the measured width was tapped. Double taps and down events are left to the default
 * listener behaviour.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Metadata
public final class CardPhotoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CardPhotoView cardView;

    CardPhotoGestureListener(CardPhotoView cardPhotoView) {
        this.cardView = cardPhotoView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return super.onDoubleTap(motionEvent);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return super.onDown(motionEvent);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // A tap on the left half reports true, on the right half false.
        if (motionEvent.getX() < ((float) this.cardView.getMeasuredWidth()) / 2.0f) {
            Function1<Boolean, Unit> mClickAction = this.cardView.getMClickAction();
            // The click action is read from the view on each tap and may be null, in which case
            // the tap is ignored.
            if (mClickAction != null) {
                mClickAction.invoke(Boolean.TRUE);
            }
        } else {
            Function1<Boolean, Unit> mClickAction2 = this.cardView.getMClickAction();
            if (mClickAction2 != null) {
                mClickAction2.invoke(Boolean.FALSE);
            }
        }
        return super.onSingleTapUp(motionEvent);
    }
}
