/*
 * Contract for a player progress control: showing, hiding and querying its visibility, reporting
 * seeking, updating or finishing progress, switching list mode and registering a seek listener.
 */
package com.sellelin.destiny.view.videoplayer;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Metadata
public interface ProgressView {

    boolean isProgressVisible();

    boolean isSeeking();

    void finishProgress();

    void hideProgress();

    void showProgress();

    void updateProgress(int progress, int duration, int cacheProgress);

    void setIsListModel(boolean setIsListModel);

    void setSeekListener(Function1<? super Integer, Unit> callback);
}
