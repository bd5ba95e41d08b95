/*
 * Describes a video call status message and turns its numeric status into display text. Instances
 * are built either directly or through Companion.newInstanceFromJson, which reads "status",
 * "payContent", "incomeContent", "payUserID" and "incomeUserID" from a JSONObject. Every field is
 * final and only exposed through getters. Companion.getStatusContent is separate from any instance
 * and resolves strings through the MainApplication instance, so it needs that application to
 * exist.
 */
package com.sellelin.destiny.nim.attachment;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class VideoStatusMessageAttachment extends BaseMessageAttachment {

    /**
     * Status codes stored in the "status" field. getStatusContent switches on the same values 1 to
     * 5 as literals, so renumbering a constant means changing that switch too.
     */
    public static final int IS_CANCELED = 1;
    public static final int OPPOSITE_SIDE_CANCELED = 2;
    public static final int OPPOSITE_SIDE_NO_REPLY = 3;
    public static final int IS_REFUSE = 4;
    public static final int OPPOSITE_SIDE_REFUSE = 5;

    private final String payContent;
    private final String incomeContent;
    private final String payUserID;
    private final String incomeUserID;
    private final int status;


    /**
     * Shared instance through which callers reach the JSON factory and the status text lookup. The
     * null argument selects the public marker constructor.
     */
    public static final Companion Companion = new Companion(null);

    public VideoStatusMessageAttachment(int status, String payContent, String incomeContent, String payUserID, String incomeUserID) {
        super(3);
        this.status = status;
        this.payContent = payContent;
        this.incomeContent = incomeContent;
        this.payUserID = payUserID;
        this.incomeUserID = incomeUserID;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getPayContent() {
        return this.payContent;
    }

    public final String getIncomeContent() {
        return this.incomeContent;
    }

    public final String getPayUserID() {
        return this.payUserID;
    }

    public final String getIncomeUserID() {
        return this.incomeUserID;
    }

    public static final class Companion {

        /**
         * Reads each key with opt accessors, so absent keys do not throw. A missing "status"
         * becomes 0 and a missing string becomes empty, which gives an attachment whose status
         * maps to no text.
         */
        public final VideoStatusMessageAttachment newInstanceFromJson(JSONObject data) {
            Intrinsics.checkNotNullParameter(data, "data");

            int status = data.optInt("status");
            String payContent = data.optString("payContent");
            String incomeContent = data.optString("incomeContent");
            String payUserId = data.optString("payUserID");
            String incomeUserId = data.optString("incomeUserID");

            return new VideoStatusMessageAttachment(status, payContent, incomeContent, payUserId, incomeUserId);
        }

        /**
         * Maps a status code to a localized string. For example, 4 gives str_has_declined and 5
         * gives str_the_user_has_declined. A 0 or any value outside 1 to 5 falls to the default
         * and returns an empty string rather than null.
         */
        public final String getStatusContent(int status) {

            String content;

            switch (status) {
                case 1:
                     content = MainApplication.Companion.getInstance().getString(R.string.str_canceled);
                     // The check throws if getString returned null, so each branch either yields a
                     // non-null string or fails here.
                     Intrinsics.checkNotNullExpressionValue(content, "MainApplication.application.getString(R.string.str_canceled)");
                    break;
                case 2:
                content = MainApplication.Companion.getInstance().getString(R.string.str_the_user_has_canceled);
                Intrinsics.checkNotNullExpressionValue(content, "MainApplication.application.getString(R.string.str_the_user_has_canceled)");
                break;
                case 3:
                    content = MainApplication.Companion.getInstance().getString(R.string.str_the_user_not_reply);
                    Intrinsics.checkNotNullExpressionValue(content, "MainApplication.application.getString(R.string.str_the_user_not_reply)");
                    break;
                case 4:
                    content = MainApplication.Companion.getInstance().getString(R.string.str_has_declined);
                    Intrinsics.checkNotNullExpressionValue(content, "MainApplication.application.getString(R.string.str_has_declined)");
                    break;
                case 5:
                    content = MainApplication.Companion.getInstance().getString(R.string.str_the_user_has_declined);
                    Intrinsics.checkNotNullExpressionValue(content, "MainApplication.application.getString(R.string.str_the_user_has_declined)");
                    break;
                default: content = "";
            }

            return content;
        }

        private Companion() {
        }

        /**
         * Public entry that ignores its marker and delegates to the private constructor. The
         * static Companion field is built through it with null.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
