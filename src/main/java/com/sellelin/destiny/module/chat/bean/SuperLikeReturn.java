/*
 * Bundles a GiftMessageBO, a CheckMessageReturnBean and an int online status for the target user.
 * With only getters and no constructor, all three start at their defaults of null or 0.
 */
package com.sellelin.destiny.module.chat.bean;

import kotlin.Metadata;

@Metadata
public final class SuperLikeReturn {
    private GiftMessageBO giftMessage;
    private int targetUserOnlineStatus;
    private CheckMessageReturnBean textMessage;

    public final GiftMessageBO getGiftMessage() {
        return this.giftMessage;
    }

    public final int getTargetUserOnlineStatus() {
        return this.targetUserOnlineStatus;
    }

    public final CheckMessageReturnBean getTextMessage() {
        return this.textMessage;
    }
}
