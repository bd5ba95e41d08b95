/*
 * Holds user-level settings: a long duration, int values for matchMsg, picture, price, text, voice
 * and happyPrice, and an amountUnit string. With no constructor or setter here, the numbers start
 * at 0, and amountUnit is a final field initialised to an empty string.
 */
package com.sellelin.destiny.module.chat.bean;

import kotlin.Metadata;

@Metadata
public final class UserConfigBO {
    private long duration;
    private int matchMsg;
    private int picture;
    private int price;
    private int text;
    private int voice;
    private final String amountUnit = "";
    private int happyPrice;

    public final String getAmountUnit() {
        return this.amountUnit;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final int getHappyPrice() {
        return this.happyPrice;
    }

    public final int getMatchMsg() {
        return this.matchMsg;
    }

    public final int getPicture() {
        return this.picture;
    }

    public final int getPrice() {
        return this.price;
    }

    public final int getText() {
        return this.text;
    }

    public final int getVoice() {
        return this.voice;
    }
}
