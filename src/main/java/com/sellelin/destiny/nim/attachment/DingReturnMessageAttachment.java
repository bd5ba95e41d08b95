/*
 * Immutable attachment with type code 10 (TYPE_DING_RETURN_MESSAGE) carrying a sender ID, a rose
 * count, a target gender and the send and receive texts. Companion.newInstanceFromJson reads the
 * same five keys from a JSONObject.
 */
package com.sellelin.destiny.nim.attachment;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

@Metadata

public final class DingReturnMessageAttachment extends BaseMessageAttachment {

    private final String sendID;

    private final int roseCount;

    private final int targetGender;

    private final String sendText;

    private final String receiveText;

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

    public final int getTargetGender() {

        return this.targetGender;

    }

    public DingReturnMessageAttachment(String sendID, int roseCount, int targetGender, String sendText, String receiveText) {
        super(10);

        // These checks throw for a null sendID, sendText or receiveText. The int fields get no
        // range check, so a negative count or an unexpected gender value is stored as given.
        Intrinsics.checkNotNullParameter(sendID, "sendID");

        Intrinsics.checkNotNullParameter(sendText, "sendText");

        Intrinsics.checkNotNullParameter(receiveText, "receiveText");

        this.sendID = sendID;

        this.roseCount = roseCount;

        this.targetGender = targetGender;

        this.sendText = sendText;

        this.receiveText = receiveText;

    }

    // Fills in default values for the arguments whose bits are set in the mask.
    public DingReturnMessageAttachment(String sendID, int roseCount, int targetGender, String sendText, String receiveText, int mask,
                                       DefaultConstructorMarker homeActivityKt) {

        // Bits 2, 4, 8 and 16 default roseCount and targetGender to 0 and the texts to "". Bit 1
        // is not consulted, so sendID must always be supplied; mask 30, for example, keeps only
        // sendID.
        this(sendID, (mask & 2) != 0 ? 0 : roseCount, (mask & 4) != 0 ? 0 : targetGender, (mask & 8) != 0 ? "" : sendText, (mask & 16) != 0 ? "" : receiveText);

    }

    @Metadata
    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {

            this();

        }

        public final DingReturnMessageAttachment newInstanceFromJson(JSONObject data) {

            String anyString = data.optString("sendID");

            String optString = data.optString("sendText");

            // The keys match DingMessageAttachment's except that targetGender takes the place of
            // needShowTip. Missing keys give 0 or "", never null, so construction cannot fail on
            // an absent field.
            return new DingReturnMessageAttachment(anyString, data.optInt("roseCount"), data.optInt("targetGender"), optString, data.optString("receiveText"));

        }

    }

    public static final Companion Companion = new Companion(null);

}
