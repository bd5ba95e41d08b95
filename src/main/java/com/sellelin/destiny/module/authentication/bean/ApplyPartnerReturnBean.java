/*
 * Holds the result returned after membership details are submitted: optional WeChat info, optional
 * award info and a similarity string, none of which can change after construction.
 */
package com.sellelin.destiny.module.authentication.bean;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 提交入会信息返回
 */

public final class ApplyPartnerReturnBean implements Serializable {
    private final AwardInfo awardInfo;
    private final String similarity;
    private final WeChatInfo weChatInfo;

    public ApplyPartnerReturnBean() {
        // Mask 7 sets bits 1, 2 and 4, so this gives null WeChat info, null award info and an
        // empty similarity.
        this(null, null, null, 7, null);
    }

    public ApplyPartnerReturnBean(WeChatInfo weChatInfo, AwardInfo awardInfo, String similarity) {
        this.weChatInfo = weChatInfo;
        this.awardInfo = awardInfo;
        this.similarity = similarity;
    }

    /**
     * Each set bit in mask replaces its argument with a default: bit 1 sets weChatInfo to null,
     * bit 2 sets awardInfo to null and bit 4 sets the string to "".
     */
    public ApplyPartnerReturnBean(WeChatInfo weChatInfo, AwardInfo awardInfo, String str, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : weChatInfo, (mask & 2) != 0 ? null : awardInfo, (mask & 4) != 0 ? "" : str);
    }

    public final AwardInfo getAwardInfo() {
        return this.awardInfo;
    }

    public final String getSimilarity() {
        return this.similarity;
    }

    public final WeChatInfo getWeChatInfo() {
        return this.weChatInfo;
    }
}
