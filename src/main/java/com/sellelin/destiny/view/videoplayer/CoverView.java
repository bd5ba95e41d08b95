/*
 * Contract for a player cover: showing and hiding it, reading and setting its URL, and choosing
 * list mode.
 */
package com.sellelin.destiny.view.videoplayer;

import kotlin.Metadata;

@Metadata
public interface CoverView {
    void showCover();

    void hideCover();

    String getCoverUrl();

    void setCoverUrl(String coverUrl);

    void setIsListModel(boolean isModel);
}
