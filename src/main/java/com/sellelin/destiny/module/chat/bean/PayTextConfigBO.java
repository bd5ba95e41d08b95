/*
 * Groups six payment-related text strings: balanceNotEnough, lockMsgBalanceNotEnough,
 * bugRoseSuccess, unlockLive, lockedLive and lockedLiveBalanceNotEnough. Each is a final field
 * initialised to an empty string, and the class only reads them back through getters.
 */
package com.sellelin.destiny.module.chat.bean;

import kotlin.Metadata;

@Metadata
public final class PayTextConfigBO {
    private final String balanceNotEnough = "";
    private final String lockMsgBalanceNotEnough = "";
    private final String bugRoseSuccess = "";
    private final String unlockLive = "";
    private final String lockedLive = "";
    private final String lockedLiveBalanceNotEnough = "";

    public final String getBalanceNotEnough() {
        return this.balanceNotEnough;
    }

    public final String getBugRoseSuccess() {
        return this.bugRoseSuccess;
    }

    public final String getLockMsgBalanceNotEnough() {
        return this.lockMsgBalanceNotEnough;
    }

    public final String getLockedLive() {
        return this.lockedLive;
    }

    public final String getLockedLiveBalanceNotEnough() {
        return this.lockedLiveBalanceNotEnough;
    }

    public final String getUnlockLive() {
        return this.unlockLive;
    }
}
