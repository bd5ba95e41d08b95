package app.widget.refresh.api;

import app.widget.refresh.RefreshLayout;

/** A header or footer part of the RefreshLayout. */
public interface RefreshPart {
    /**
     * Called when the refresh or load of the layout ends; returns the delay in ms before the
     * layout settles, or Integer.MAX_VALUE to keep it where it is.
     */
    int onFinish(RefreshLayout layout, boolean success);
}
