package app.widget.refresh.api;

/** The bottom (load more) part of the RefreshLayout. */
public interface FooterPart extends RefreshPart {
}
