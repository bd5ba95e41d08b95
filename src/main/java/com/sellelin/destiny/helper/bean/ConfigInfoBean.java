/*
 * Holds app configuration values: avatar data, reading and dynamic-feed switches, speaking
 * standard, update-tip and review flags, privacy version and several display strings. The class
 * declares getters only, and no method here assigns the non-final fields.
 */
package com.sellelin.destiny.helper.bean;

import kotlin.Metadata;

@Metadata
public final class ConfigInfoBean {

    private AvatarBO avatarList;

    private AvatarConfig avatarConfig;
    private boolean isOpenRead;

    private SpeakStandardBO speakStandard;

    /**
     * final with an empty initializer, so getVipRateMsg always returns "" from this class.
     */
    private final String vipRateMsg = "";

    /**
     * Also final and empty, so getAndroidVipDebutsMsg always returns "".
     */
    private final String androidVipDebutsMsg = "";

    private String superLikeContent;

    private boolean isShowDynamic;

    private boolean androidReview;
    private boolean isAndroidUpdateTip;

    /**
     * An int that defaults to 0 until something writes it.
     */
    private int privacyVersion;
    /**
     * final and initialized to 20, so getInviteEndTime always returns 20.
     */
    private final long inviteEndTime = 20;

    /**
     * final and empty, so getCurrencyUnit always returns "".
     */
    private final String currencyUnit = "";

    public final AvatarBO getAvatarList() {
        return this.avatarList;
    }

    public final boolean getAndroidReview() {
        return this.androidReview;
    }

    public final String getVipRateMsg() {
        return this.vipRateMsg;
    }

    public final String getAndroidVipDebutsMsg() {
        return this.androidVipDebutsMsg;
    }

    public final AvatarConfig getAvatarConfig() {
        return this.avatarConfig;
    }

    public final long getInviteEndTime() {
        return this.inviteEndTime;
    }

    public final boolean isAndroidUpdateTip() {
        return this.isAndroidUpdateTip;
    }

    public final String getCurrencyUnit() {
        return this.currencyUnit;
    }

    public final SpeakStandardBO getSpeakStandard() {
        return this.speakStandard;
    }

    public final int getPrivacyVersion() {
        return this.privacyVersion;
    }

    public final String getSuperLikeContent() {
        return this.superLikeContent;
    }

    public final boolean isOpenRead() {
        return this.isOpenRead;
    }

    public final boolean isShowDynamic() {
        return this.isShowDynamic;
    }
}
