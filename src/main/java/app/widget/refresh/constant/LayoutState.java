package app.widget.refresh.constant;

/**
 * The states of the pull-to-refresh layout. isFooter marks the states of the bottom (load more)
 * part, the others belong to the top (refresh) part or to neither; isDragging marks the states
 * in which the finger is still pulling.
 */
public enum LayoutState {
    None(false, false),
    PullDownToRefresh(false, true),
    ReleaseToRefresh(false, true),
    Refreshing(false, false),
    PullUpCanceled(true, false),
    LoadReleased(true, false),
    Loading(true, false),
    LoadFinish(true, false);

    public final boolean isFooter;
    public final boolean isDragging;

    LayoutState(boolean isFooter, boolean isDragging) {
        this.isFooter = isFooter;
        this.isDragging = isDragging;
    }
}
