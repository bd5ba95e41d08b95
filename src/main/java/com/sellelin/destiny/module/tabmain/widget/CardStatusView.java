/*
 * Switches one status overlay between three children: the progress indicator, the empty text and
 * the error block. showEmptyText and showError make the whole view visible with exactly one child
 * shown. hideError swaps the error for the progress indicator and stamps the time, and hideStatus
 * hides the whole view. isStatusShowing reflects only the view's own visibility, not which child
 * is on.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixveno.baselibrary.common.ClickUtils;
import com.sellelin.destiny.R;

/**
 * Status shown in place of an empty card stack: loading, "no more cards" (empty text) or a load
 * error that retries on click (CardStatusClickHandler hides the error, then calls the action).
 */
public final class CardStatusView extends FrameLayout {
    private OnActionListener action;
    private long mStartLoadingTime;

    public interface OnActionListener {
        void onAction();
    }

    public CardStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_card_status, this);
        ClickUtils.setClickListener(findViewById(R.id.layout_status_error), new CardStatusClickHandler(this));
    }

    /**
     * Static read of the private listener for code outside the class that holds the view; it is
     * null until setOnAction is called.
     */
    public static final OnActionListener getActionOf(CardStatusView view) {
        return view.action;
    }

    public final void setOnAction(OnActionListener action) {
        this.action = action;
    }

    /**
     * Wall-clock milliseconds of the last hideError call, or 0 if it never ran.
     */
    public final long getMStartLoadingTime() {
        return this.mStartLoadingTime;
    }

    public final void setEmptyText(String text) {
        ((TextView) findViewById(R.id.tv_status_empty)).setText(text);
    }

    /**
     * Hides only the progress indicator; the view's own visibility and the other children are left
     * as they are.
     */
    public final void hideLoading() {
        findViewById(R.id.progress_status_loading).setVisibility(View.GONE);
    }

    public final void showEmptyText() {
        setVisibility(View.VISIBLE);
        findViewById(R.id.progress_status_loading).setVisibility(View.GONE);
        findViewById(R.id.layout_status_error).setVisibility(View.GONE);
        findViewById(R.id.tv_status_empty).setVisibility(View.VISIBLE);
    }

    public final void showError() {
        setVisibility(View.VISIBLE);
        findViewById(R.id.progress_status_loading).setVisibility(View.GONE);
        findViewById(R.id.tv_status_empty).setVisibility(View.GONE);
        findViewById(R.id.layout_status_error).setVisibility(View.VISIBLE);
    }

    /**
     * Leaving the error state starts a new load: the loading indicator shows and its start time is
     * kept for getMStartLoadingTime.
     */
    public final void hideError() {
        // The view's own visibility is not touched, so this shows loading only while the view is
        // already visible, as after showError.
        findViewById(R.id.layout_status_error).setVisibility(View.GONE);
        findViewById(R.id.tv_status_empty).setVisibility(View.GONE);
        findViewById(R.id.progress_status_loading).setVisibility(View.VISIBLE);
        this.mStartLoadingTime = System.currentTimeMillis();
    }

    public final boolean isStatusShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public final void hideStatus() {
        setVisibility(View.GONE);
    }
}
