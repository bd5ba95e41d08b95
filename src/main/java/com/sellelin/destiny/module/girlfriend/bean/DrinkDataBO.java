/*
 * Immutable, serializable record of a drink payment. It holds a list of inComeUserBO entries, the
 * paying user's id, gender and nickname, an amount and a rose value. Every field is final and has
 * no setter.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describe:饮品信息
 */
public final class DrinkDataBO implements Serializable {
    private final int amount;
    private final ArrayList<inComeUserBO> driveUserInfos;
    private final String payNickname;
    private final int payUserGender;
    private final int payUserId;

    private final int rose;

    /**
     * The parameter order differs from the field order. Several int parameters sit next to each
     * other, so swapping two of them still compiles but stores the values in the wrong fields.
     */
    public DrinkDataBO(ArrayList<inComeUserBO> driveUserInfos, int payUserId, int payUserGender, String payNickname, int amount, int rose) {
        this.driveUserInfos = driveUserInfos;
        this.payUserId = payUserId;
        this.payUserGender = payUserGender;
        this.payNickname = payNickname;
        this.amount = amount;
        this.rose = rose;
    }

    public final int getAmount() {
        return amount;
    }

    /**
     * Returns the stored ArrayList itself, so changes made through the result affect this object.
     */
    public final ArrayList<inComeUserBO> getDriveUserInfos() {
        return driveUserInfos;
    }

    public final String getPayNickname() {
        return payNickname;
    }

    public final int getPayUserGender() {
        return payUserGender;
    }

    public final int getPayUserId() {
        return payUserId;
    }

    public final int getRose() {
        return rose;
    }
}
