/*
 * Scrolling behaviour for the content below an AppBarLayout that halts the inner list when a new
 * touch lands at or above that content's top edge. On such a touch-down it finds the first
 * RecyclerView inside the child by a depth-first search and caches it. It then stops both the
 * list's nested scroll and its running scroll. The interception decision itself is left to the
 * default behaviour.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class RecycleViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    /**
     * Set after the first successful search and reused on later touches instead of searching
     * again.
     */
    private RecyclerView recyclerView;

    public RecycleViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Compares the raw screen Y of the touch with the view's top on screen: with the top at 400
     * px, a touch at 350 gives false and one at 401 gives true.
     */
    private final boolean isTouchBelowView(View view, MotionEvent event) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        return event.getRawY() > ((float) position[1]);
    }

    /**
     * Checks the view itself, then recurses into ViewGroup children in order and returns the first
     * match. Children that are not ViewGroups are skipped, and null means none was found.
     */
    private final RecyclerView findRecyclerView(View view) {
        ViewGroup viewGroup;
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            if (childCount > 0) {
                int i = 0;
                while (true) {
                    int i2 = i + 1;
                    View childAt = ((ViewGroup) view).getChildAt(i);
                    if (childAt instanceof ViewGroup) {
                        viewGroup = (ViewGroup) childAt;
                    } else {
                        viewGroup = null;
                    }
                    if (viewGroup != null) {
                        RecyclerView findRecyclerView = findRecyclerView(viewGroup);
                        if (findRecyclerView != null) {
                            return findRecyclerView;
                        }
                    }
                    if (i2 >= childCount) {
                        break;
                    }
                    i = i2;
                }
            }
            return null;
        }
        return null;
    }

    @Override // androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(ev, "ev");
        // Action 0 is ACTION_DOWN, so only the start of a gesture can stop the list, and only when
        // it is not below the child's top.
        if (ev.getAction() == 0 && !isTouchBelowView(child, ev)) {
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView == null) {
                recyclerView = findRecyclerView(child);
            }
            RecyclerView recycler = recyclerView;
            if (recycler != null) {
                recycler.stopNestedScroll();
                recycler.stopScroll();
                this.recyclerView = recycler;
            }
        }
        // Always defers to the parent behaviour's result; this override never intercepts on its
        // own.
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
