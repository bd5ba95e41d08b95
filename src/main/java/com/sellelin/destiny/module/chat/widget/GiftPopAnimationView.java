/*
 * Vertical container holding two gift slots, each a GiftPopAnimationLayout that starts hidden, so
 * at most two gift pop animations show at a time. showGift puts a gift into the first slot whose
 * gift data is null, and returns false when both slots are busy, leaving the caller to keep the
 * gift. getCurrentGift polls the next queued gift from the presenter set through setHolder, and
 * returns null before one is set.
 */
package com.sellelin.destiny.module.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sellelin.destiny.module.chat.effect.ChatGiftPopPresenter;
import com.sellelin.destiny.nim.attachment.GiftMemberBO;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 礼物弹出动画
 */
public final class GiftPopAnimationView extends LinearLayout {
    /**
     * The presenter that shows gifts on this view, set by it; getCurrentGift takes its next queued
     * gift.
     */
    private ChatGiftPopPresenter holder;
    /**
     * Two slots fixed at construction. Their order in the list is also their top-to-bottom order
     * in the layout, and showGift tries them in that order.
     */
    private final List<GiftPopAnimationLayout> itemViews;

    public GiftPopAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.itemViews = CollectionsKt.listOf(new GiftPopAnimationLayout[]{new GiftPopAnimationLayout(context), new GiftPopAnimationLayout(context)});
        setOrientation(VERTICAL);
        for (GiftPopAnimationLayout giftPopAnimationLayout : this.itemViews) {
            // Slots start INVISIBLE rather than GONE, so they keep their space in the vertical
            // layout from the start.
            giftPopAnimationLayout.setVisibility(View.INVISIBLE);
            ViewGroup viewGroup = giftPopAnimationLayout;
            addView(viewGroup);
        }
    }

    public final void setHolder(ChatGiftPopPresenter holder) {
        this.holder = holder;
    }

    public final GiftMemberBO getCurrentGift() {
        ChatGiftPopPresenter chatGiftPopPresenter = this.holder;
        if (chatGiftPopPresenter == null) {
            return null;
        }
        return chatGiftPopPresenter.pollGiftMember();
    }

    /**
     * Linear search for a free slot, where a slot counts as free while getMGiftData is null. With
     * the top slot busy and the bottom one free, the gift goes to the bottom slot and true is
     * returned. With both busy, nothing is shown and false is returned.
     */
    public final boolean showGift(GiftMemberBO giftBean) {
        Object giftPopAnimationLayout;
        Iterator<GiftPopAnimationLayout> it = this.itemViews.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                GiftPopAnimationLayout giftPopAnimationLayout2 = (GiftPopAnimationLayout) next;
                if (!(giftPopAnimationLayout2.getMGiftData() != null)) {
                    giftPopAnimationLayout = next;
                    break;
                }
            } else {
                giftPopAnimationLayout = null;
                break;
            }
        }
        GiftPopAnimationLayout giftPopAnimationLayout3 = (GiftPopAnimationLayout) giftPopAnimationLayout;
        if (giftPopAnimationLayout3 == null) {
            return false;
        }
        giftPopAnimationLayout3.showGift(giftBean);
        return true;
    }
}
