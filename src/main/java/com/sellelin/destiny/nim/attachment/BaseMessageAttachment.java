/*
 * Common base for chat message attachments that plug into the NIM SDK through MsgAttachment. Each
 * subclass passes one of the TYPE_ codes to the constructor. toJson hands the whole object to
 * Gson, so the subclass fields and the inherited private type field all appear in the JSON, with
 * the code under the key named by KET_ATTACHMENT_TYPE.
 */
package com.sellelin.destiny.nim.attachment;

import com.blankj.utilcode.util.GsonUtils;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseMessageAttachment implements MsgAttachment {

    public static final int TYPE_VIDEO_CHAT_AUDIENCE = 4;

    public static final String KET_ATTACHMENT_TYPE = "type";

    public static final int TYPE_ROOM_MESSAGE = 1;

    public static final int TYPE_INVITE_BOOK_ROOM = 2;

    public static final int TYPE_VIDEO_STATUS = 3;

    public static final int TYPE_GIFT_MESSAGE = 5;

    public static final int TYPE_REMOVE_BLUR_STATUS = 6;

    public static final int TYPE_GIFT_SYSTEM_MESSAGE = 7;

    public static final int TYPE_GIFT_GIRL_FRIEND = 8;

    public static final int TYPE_DING_MESSAGE = 9;

    public static final int TYPE_DING_RETURN_MESSAGE = 10;

    public static final int TYPE_CHAT_GIRL_GROUP_SHARE = 11;

    public static final int TYPE_NEW_MEMBER_INTRODUCE = 12;

    public static final int TYPE_GIRL_FRIEND_ROOM_SHARE = 13;

    public static final int TYPE_GROUP_GIFT_MESSAGE = 14;

    public static final int TYPE_RED_BAG = 15;

    /**
     * Set once in the constructor and never reassigned, because there is no setter; getType always
     * returns the code the subclass passed in.
     */
    private final int type;

    public BaseMessageAttachment(int type) {

        this.type = type;

    }

    public final int getType() {

        return type;

    }

    @Override
    public String toJson(boolean b) {

        // Gson skips static fields by default, so the TYPE_ constants and Companion never reach
        // the output; only the instance fields of the whole class chain do.
        return GsonUtils.toJson(this);

    }

    public static final Companion Companion = new Companion(null);

    @Metadata
    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {

            this();

        }

    }

}
