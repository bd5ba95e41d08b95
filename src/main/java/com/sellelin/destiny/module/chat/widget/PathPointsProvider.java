/*
 * Builds, on each invoke, eight points forming a 3x3 grid around the anim view's center point with
 * the center itself left out. Horizontal steps are 120dp and vertical steps 150dp, converted to
 * pixels by AutoSizeUtils with the view's context. Points run row by row from top-left to
 * bottom-right. The center is read again for every coordinate, so it must already be valid when
 * invoke runs.
 */
package com.sellelin.destiny.module.chat.widget;

import java.util.LinkedList;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
final class PathPointsProvider extends Lambda implements Function0 {
    /**
     * Supplies both the center point and the context used for the dp conversions.
     */
    final GiftPursueSendAnimView animView;

    // Eight points around the center: three above, two beside, three below.
    @Override
    public final LinkedList<Pair<Integer, Integer>> invoke() {
        LinkedList points = new LinkedList();
        // Top-left is center x minus 120dp and center y minus 150dp; with center (540, 960) and a
        // factor of 3 (120dp = 360px, 150dp = 450px) it is (180, 510).
        Pair pair = new Pair(((Number) GiftPursueSendAnimView.getCenterPoint(this.animView).getFirst()).intValue() - AutoSizeUtils.dp2px(this.animView.getContext(), 120.0f), ((Number) GiftPursueSendAnimView.getCenterPoint(this.animView).getSecond()).intValue() - AutoSizeUtils.dp2px(this.animView.getContext(), 150.0f));
        points.add(pair);
        // Top-middle keeps center x unchanged; (540, 510) in the example.
        Pair pair2 = new Pair(GiftPursueSendAnimView.getCenterPoint(this.animView).getFirst(), ((Number) GiftPursueSendAnimView.getCenterPoint(this.animView).getSecond()).intValue() - AutoSizeUtils.dp2px(this.animView.getContext(), 150.0f));
        points.add(pair2);
        Pair pair3 = new Pair(((Number) GiftPursueSendAnimView.getCenterPoint(this.animView).getFirst()).intValue() + AutoSizeUtils.dp2px(this.animView.getContext(), 120.0f), ((Number) GiftPursueSendAnimView.getCenterPoint(this.animView).getSecond()).intValue() - AutoSizeUtils.dp2px(this.animView.getContext(), 150.0f));
        points.add(pair3);
        // Middle-left and middle-right keep center y: (180, 960) and (900, 960) in the example.
        Pair pair4 = new Pair(((Number) GiftPursueSendAnimView.getCenterPoint(this.animView).getFirst()).intValue() - AutoSizeUtils.dp2px(this.animView.getContext(), 120.0f), GiftPursueSendAnimView.getCenterPoint(this.animView).getSecond());
        points.add(pair4);
        Pair pair5 = new Pair(((Number) GiftPursueSendAnimView.getCenterPoint(this.animView).getFirst()).intValue() + AutoSizeUtils.dp2px(this.animView.getContext(), 120.0f), GiftPursueSendAnimView.getCenterPoint(this.animView).getSecond());
        points.add(pair5);
        // The bottom row adds 150dp to y: (180, 1410), (540, 1410), (900, 1410) in the example.
        Pair pair6 = new Pair(((Number) GiftPursueSendAnimView.getCenterPoint(this.animView).getFirst()).intValue() - AutoSizeUtils.dp2px(this.animView.getContext(), 120.0f), ((Number) GiftPursueSendAnimView.getCenterPoint(this.animView).getSecond()).intValue() + AutoSizeUtils.dp2px(this.animView.getContext(), 150.0f));
        points.add(pair6);
        Pair pair7 = new Pair(GiftPursueSendAnimView.getCenterPoint(this.animView).getFirst(), ((Number) GiftPursueSendAnimView.getCenterPoint(this.animView).getSecond()).intValue() + AutoSizeUtils.dp2px(this.animView.getContext(), 150.0f));
        points.add(pair7);
        Pair pair8 = new Pair(((Number) GiftPursueSendAnimView.getCenterPoint(this.animView).getFirst()).intValue() + AutoSizeUtils.dp2px(this.animView.getContext(), 120.0f), ((Number) GiftPursueSendAnimView.getCenterPoint(this.animView).getSecond()).intValue() + AutoSizeUtils.dp2px(this.animView.getContext(), 150.0f));
        points.add(pair8);
        // Each call returns a new list, so consuming one does not affect later calls.
        return points;
    }

    PathPointsProvider(GiftPursueSendAnimView giftPursueSendAnimView) {
        super(0);
        this.animView = giftPursueSendAnimView;
    }
}
