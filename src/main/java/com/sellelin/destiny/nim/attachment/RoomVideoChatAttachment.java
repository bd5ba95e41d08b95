package com.sellelin.destiny.nim.attachment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

/**
 * Carries a type-4 video chat message naming two parties, one who pays and one who receives, with
 * a nickname and an int gender for each. The fields are final and have no setters. The Companion
 * fills them from JSON for NimCustomMessageParser.
 */
public final class RoomVideoChatAttachment extends com.sellelin.destiny.nim.attachment.BaseMessageAttachment {
    /**
     * This static field is declared before the instance fields. That order has no effect on
     * building instances, because static initialization runs once per class.
     */
    public static final com.sellelin.destiny.nim.attachment.RoomVideoChatAttachment.Companion Companion =
            new com.sellelin.destiny.nim.attachment.RoomVideoChatAttachment.Companion(null);
    private final java.lang.String payNickName;
    private final java.lang.String inComeNickName;
    private final int payGender;
    private final int inComeGender;
    
    /**
     * 花钱的人的昵称
     */
    public final java.lang.String getPayNickName() {
        return payNickName;
    }
    
    public final java.lang.String getInComeNickName() {
        return inComeNickName;
    }
    
    public final int getPayGender() {
        return payGender;
    }
    
    public final int getInComeGender() {
        return inComeGender;
    }
    
    /**
     * This class has no masked constructor, so all four values must be given.
     */
    public RoomVideoChatAttachment(java.lang.String payNickName, java.lang.String inComeNickName, int payGender,
            int inComeGender) {
        super(4);
        this.payNickName = payNickName;
        this.inComeNickName = inComeNickName;
        this.payGender = payGender;
        this.inComeGender = inComeGender;
    }
    
    public static final class Companion {
        
        public final com.sellelin.destiny.nim.attachment.RoomVideoChatAttachment newInstanceFromJson(JSONObject data) {
            java.lang.String payNickName = data.optString("payNickName");
            java.lang.String inComeNickName = data.optString("inComeNickName");
            // Missing gender keys read as 0 and missing nicknames as "". No code here checks the
            // gender values.
            int payGender = data.optInt("payGender");
            int inComeGender = data.optInt("inComeGender");
            return new com.sellelin.destiny.nim.attachment.RoomVideoChatAttachment(payNickName, inComeNickName,
                    payGender, inComeGender);
        }
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
