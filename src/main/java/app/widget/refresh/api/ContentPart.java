package app.widget.refresh.api;

import android.animation.ValueAnimator;

/** The scrolling content of the RefreshLayout. */
public interface ContentPart {
    /** True while the content can still scroll towards more items. */
    boolean canLoadMore();

    /**
     * A listener that scrolls the content by what the spinner gives back when a load ends at the
     * given offset, or null when the content does not scroll.
     */
    ValueAnimator.AnimatorUpdateListener createScrollListener(int offset);
}
