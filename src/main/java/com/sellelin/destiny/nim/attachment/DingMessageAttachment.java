/*
 * Immutable attachment with type code 9 (TYPE_DING_MESSAGE) carrying a sender ID, a rose count, a
 * show-tip flag and separate texts for the sending and receiving sides.
 * Companion.newInstanceFromJson rebuilds it from JSON keys named like the fields.
 */
package com.sellelin.destiny.nim.attachment;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

@Metadata

public final class DingMessageAttachment extends BaseMessageAttachment {

    private final String sendID;

    private final int roseCount;

    /**
     * Held as an int, so the JSON carries it as a number, and the parser reads it with optInt,
     * giving 0 when absent.
     */
    private final int needShowTip;

    private final String sendText;

    private final String receiveText;

    public final int getNeedShowTip() {

        return this.needShowTip;

    }

    public final String getReceiveText() {

        return this.receiveText;

    }

    public final int getRoseCount() {

        return this.roseCount;

    }

    public final String getSendID() {

        return this.sendID;

    }

    public final String getSendText() {

        return this.sendText;

    }

    public DingMessageAttachment(String sendID, int roseCount, int needShowTip, String sendText, String receiveText) {
        super(9);

        // All three string checks run before any field is assigned, so a null sendID, sendText or
        // receiveText throws and no instance is built.
        Intrinsics.checkNotNullParameter(sendID, "sendID");

        Intrinsics.checkNotNullParameter(sendText, "sendText");

        Intrinsics.checkNotNullParameter(receiveText, "receiveText");

        this.sendID = sendID;

        this.roseCount = roseCount;

        this.needShowTip = needShowTip;

        this.sendText = sendText;

        this.receiveText = receiveText;

    }

    // Fills in default values for the arguments whose bits are set in the mask.
    public DingMessageAttachment(String sendID, int roseCount, int needShowTip, String sendText, String receiveText, int mask,
                                 DefaultConstructorMarker homeActivityKt) {

        // Only bits 4, 8 and 16 are read; they default needShowTip to 0 and the two texts to "".
        // sendID and roseCount always pass through, so mask 28 keeps just those two.
        this(sendID, roseCount, (mask & 4) != 0 ? 0 : needShowTip, (mask & 8) != 0 ? "" : sendText, (mask & 16) != 0 ? "" : receiveText);

    }

    @Metadata
    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {

            this();

        }

        public final DingMessageAttachment newInstanceFromJson(JSONObject data) {

            String optString = data.optString("sendID");

            // optString returns "" for an absent key, so the constructor's non-null checks pass
            // even for an empty object. That object yields sendID "", counts of 0 and empty texts.
            return new DingMessageAttachment(optString, data.optInt("roseCount"), data.optInt("needShowTip"), data.optString("sendText"), data.optString("receiveText"));

        }

    }

    public static final Companion Companion = new Companion(null);

}
