package app.widget.refresh.api;

import app.widget.refresh.RefreshLayout;

/** Told when the layout starts refreshing and when its footer has finished. */
public interface MultiListener {
    void onRefresh(RefreshLayout layout);

    void onFooterFinish(FooterPart footer, boolean success);
}
