/*
 * Immutable attachment describing a chat partner (account, avatar, nickname, gender and noble
 * info) plus an alert text. It is built with base type code -1, which matches none of the TYPE_
 * constants in BaseMessageAttachment.
 */
package com.sellelin.destiny.nim.attachment;

import com.sellelin.destiny.module.chat.bean.NobleInfoBO;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata

public final class ChatFirstMessageAttachment extends BaseMessageAttachment {

    /**
     * None of the six constructor arguments is checked for null, so any string field or
     * targetNoble can hold null when the six-argument constructor is called directly.
     */
    private final String targetAccount;

    private final String targetAvatar;

    private final String targetNick;

    private final int targetGender;

    private final NobleInfoBO targetNoble;

    private final String alertContent;

    public final String getAlertContent() {

        return this.alertContent;

    }

    public final String getTargetAccount() {

        return this.targetAccount;

    }

    public final String getTargetAvatar() {

        return this.targetAvatar;

    }

    public final int getTargetGender() {

        return this.targetGender;

    }

    public final String getTargetNick() {

        return this.targetNick;

    }

    public final NobleInfoBO getTargetNoble() {

        return this.targetNoble;

    }

    public ChatFirstMessageAttachment(String targetAccount, String targetAvatar, String targetNick, int targetGender,
                                      NobleInfoBO noble, String alertContent) {
        super(-1);

        this.targetAccount = targetAccount;

        this.targetAvatar = targetAvatar;

        this.targetNick = targetNick;

        this.targetGender = targetGender;

        this.targetNoble = noble;

        this.alertContent = alertContent;

    }

    // Fills in default values for the arguments whose bits are set in the mask.
    public ChatFirstMessageAttachment(String targetAccount, String targetAvatar, String targetNick, int targetGender,
                                      NobleInfoBO noble, String alertContent,
                                      int mask, DefaultConstructorMarker homeActivityKt) {

        // Bits 1, 2, 4 and 32 set the account, avatar, nickname and alert to empty strings; bit 8
        // sets gender to 0 and bit 16 sets the noble info to null.
        this((mask & 1) != 0 ? "" : targetAccount, (mask & 2) != 0 ? "" : targetAvatar, (mask & 4) != 0 ? "" : targetNick,
                (mask & 8) != 0 ? 0 : targetGender,
                (mask & 16) != 0 ? null : noble, (mask & 32) != 0 ? "" : alertContent);

    }

    public ChatFirstMessageAttachment() {

        // Mask 63 is 1+2+4+8+16+32, so every argument is replaced: the four strings become "",
        // gender becomes 0 and noble becomes null.
        this(null, null, null, 0, null, null, 63, null);

    }

}
