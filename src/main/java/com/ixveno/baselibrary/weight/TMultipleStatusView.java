/*
 * Switches a frame layout between content and three state views found by id among its children.
 * show records the status and walks every direct child, making only the matching one visible and
 * setting the rest to GONE. Children that carry none of the three ids count as content. The status
 * starts as content, and onFinishInflate applies it once the XML children exist.
 */
package com.ixveno.baselibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sellelin.destiny.R;

/**
 * Status container of the list adapters: shows one of its state children (empty_view,
 * error_view, no_network_view), or, for content, only the children that are none of them.
 */
public class TMultipleStatusView extends FrameLayout {
    /**
     * These are the codes stored in viewStatus. show treats any other value as matching nothing,
     * so every child is hidden.
     */
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_NO_NETWORK = 3;

    private int viewStatus = STATUS_CONTENT;

    public TMultipleStatusView(Context context) {
        super(context);
    }

    public TMultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TMultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The state children exist only after inflation, so content is applied here to hide them
        // from the start.
        showContent();
    }

    public View getEmptyView() {
        // Returns null when there is no such view; show then treats no child as that state.
        return findViewById(R.id.empty_view);
    }

    public View getErrorView() {
        return findViewById(R.id.error_view);
    }

    public View getNoNetworkView() {
        return findViewById(R.id.no_network_view);
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void showContent() {
        show(STATUS_CONTENT);
    }

    public void showEmpty() {
        show(STATUS_EMPTY);
    }

    public void showError() {
        show(STATUS_ERROR);
    }

    public void showNoNetwork() {
        show(STATUS_NO_NETWORK);
    }

    private void show(int status) {
        viewStatus = status;
        View empty = getEmptyView();
        View error = getErrorView();
        View noNetwork = getNoNetworkView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible;
            // Children are compared by identity with the looked-up views. For example, showEmpty
            // makes empty_view VISIBLE and sets the content children and the other two state views
            // to GONE.
            if (child == empty) {
                visible = status == STATUS_EMPTY;
            } else if (child == error) {
                visible = status == STATUS_ERROR;
            } else if (child == noNetwork) {
                visible = status == STATUS_NO_NETWORK;
            } else {
                visible = status == STATUS_CONTENT;
            }
            // GONE rather than INVISIBLE, so hidden children are left out of layout.
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
