package com.sellelin.destiny.module.message.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that only shows: it takes no touch itself and hands every touch on to its parent, so a
 * tap anywhere on it acts as a tap on the view that holds it.
 */
public final class DisableTouchRecyclerView extends RecyclerView {
    public DisableTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Keeps the touch from the items.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Not consumed, so it goes on to the parent.
        return false;
    }
}
