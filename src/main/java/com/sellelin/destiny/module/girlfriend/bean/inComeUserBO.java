/*
 * Immutable serializable record of a user, made up of an id, a gender code and a nickname. The
 * constructor takes id, gender, nickname in that order, which differs from the field declaration
 * order, so positional callers must follow the constructor.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class inComeUserBO implements Serializable {
    private final int incomeGender;
    private final String incomeNickname;
    private final int incomeUserId;

    public inComeUserBO(int incomeUserId, int incomeGender, String incomeNickname) {
        this.incomeUserId = incomeUserId;
        this.incomeGender = incomeGender;
        this.incomeNickname = incomeNickname;
    }

    public final int getIncomeGender() {
        return this.incomeGender;
    }

    public final String getIncomeNickname() {
        return this.incomeNickname;
    }

    public final int getIncomeUserId() {
        return this.incomeUserId;
    }
}
