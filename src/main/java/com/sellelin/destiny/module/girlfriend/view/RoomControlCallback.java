/*
 * Callback for room control events: navigation, show and hide, timers, errors and messages,
 * numeric changes, loading state and progress. Every method is abstract, so implementers must
 * supply all of them.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.view.View;

import kotlin.Metadata;

@Metadata
public interface RoomControlCallback {
    void onBack();

    void onConfirm();

    void onCountChanged(int i);

    void onError(String str);

    void onHide();

    void onItemClick(String str, View view);

    void onMessage(String str);

    void onNameChanged(String str);

    void onRankChanged(int i);

    void onScoreChanged(int i);

    void onShow();

    void onStartTimer();

    void onStopTimer();

    void onTabSelected(int i);

    void onReset();

    void onRetry();

    void setLoading(int i, boolean z);

    void setProgress(String str, float f);
}
