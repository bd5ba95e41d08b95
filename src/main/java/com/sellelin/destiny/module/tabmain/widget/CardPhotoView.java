package com.sellelin.destiny.module.tabmain.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Photo of a stack card. A single tap on the left half reports true to the click action, on the
 * right half false (CardPhotoGestureListener); StackCardImageLayout pages its photos with it.
 */
public final class CardPhotoView extends AppCompatImageView {
    private final Lazy gestureDetector$delegate = LazyKt.lazy(new CardPhotoGestureDetectorLazy(this));
    private Function1<? super Boolean, Unit> clickAction;

    public CardPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private GestureDetector getGestureDetector() {
        return (GestureDetector) this.gestureDetector$delegate.getValue();
    }

    public final Function1<Boolean, Unit> getMClickAction() {
        return (Function1<Boolean, Unit>) this.clickAction;
    }

    public final void setMClickAction(Function1<? super Boolean, Unit> function1) {
        this.clickAction = function1;
    }

    // The whole gesture must reach the detector for a single tap to be seen, so every event is
    // kept.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getGestureDetector().onTouchEvent(event);
        return true;
    }
}
