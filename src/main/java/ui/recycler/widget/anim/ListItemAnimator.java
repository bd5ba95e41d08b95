package ui.recycler.widget.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator for request lists: rows fade in as they are added, fade out as they are removed
 * and slide into place when the rows around them go. A changed row is rebound in place (no
 * cross-fade), since the rows run their own fade when rebound.
 */
public class ListItemAnimator extends DefaultItemAnimator {
    public ListItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
