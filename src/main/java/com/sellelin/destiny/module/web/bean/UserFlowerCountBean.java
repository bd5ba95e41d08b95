/*
 * Holds two int values, incomeMoney and rechargeNum, exposed through getters only; both default to
 * zero.
 */
package com.sellelin.destiny.module.web.bean;

import kotlin.Metadata;

@Metadata
public final class UserFlowerCountBean {
    private int incomeMoney;
    private int rechargeNum;

    public final int getIncomeMoney() {
        return this.incomeMoney;
    }

    public final int getRechargeNum() {
        return this.rechargeNum;
    }
}
