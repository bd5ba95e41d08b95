/*
 * Carries a self-introduction posted in a group. The user ID and avatar URL are fixed, while
 * location, age and profession can be changed through setters. The Companion builds it from JSON
 * when NimCustomMessageParser sees message type 12. A masked constructor can leave the three
 * editable fields at their defaults.
 */
package com.sellelin.destiny.nim.attachment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public final class GroupIntroduceMessageAttachment extends com.sellelin.destiny.nim.attachment.BaseMessageAttachment {
    /**
     * userID is a string here, unlike the int user IDs in the gift classes, and it is read with
     * optString.
     */
    private final java.lang.String userID;
    private final java.lang.String avatarUrl;
    private java.lang.String locate;
    private int age;
    private java.lang.String profession;
    public static final com.sellelin.destiny.nim.attachment.GroupIntroduceMessageAttachment.Companion Companion =
            new com.sellelin.destiny.nim.attachment.GroupIntroduceMessageAttachment.Companion(null);
    
    public final java.lang.String getUserID() {
        return userID;
    }
    
    public final java.lang.String getAvatarUrl() {
        return avatarUrl;
    }
    
    public final java.lang.String getLocate() {
        return locate;
    }
    
    public final void setLocate(java.lang.String locate) {
        this.locate = locate;
    }
    
    public final int getAge() {
        return age;
    }
    
    public final void setAge(int age) {
        this.age = age;
    }
    
    public final java.lang.String getProfession() {
        return profession;
    }
    
    public final void setProfession(java.lang.String profession) {
        this.profession = profession;
    }
    
    public GroupIntroduceMessageAttachment(java.lang.String userID, java.lang.String avatarUrl,
            java.lang.String locate, int age, java.lang.String profession) {
        super(12);
        this.userID = userID;
        this.avatarUrl = avatarUrl;
        this.locate = locate;
        this.age = age;
        this.profession = profession;
    }
    
    // mask 中置位的参数取默认值
    public GroupIntroduceMessageAttachment(java.lang.String userID, java.lang.String avatarUrl,
            java.lang.String locate, int age, java.lang.String profession, int mask, DefaultConstructorMarker marker) {
        // Bit 4 marks locate, bit 8 marks age and bit 0x10 marks profession; a set bit gives "" or
        // 0. For example, mask 0x0C keeps profession but sets locate to "" and age to 0. The first
        // two parameters have no mask bit and always pass through unchanged.
        this(userID, avatarUrl, (mask & 4) != 0 ? "" : locate, (mask & 8) != 0 ? 0 : age,
                (mask & 0x10) != 0 ? "" : profession);
    }
    
    public static final class Companion {
        
        public final com.sellelin.destiny.nim.attachment.GroupIntroduceMessageAttachment newInstanceFromJson(JSONObject data) {
            java.lang.String userID = data.optString("userID");
            java.lang.String avatarUrl = data.optString("avatarUrl");
            java.lang.String locate = data.optString("locate");
            // A missing or non-numeric age reads as 0, which is the same value the masked
            // constructor uses as its default.
            int age = data.optInt("age");
            java.lang.String profession = data.optString("profession");
            return new com.sellelin.destiny.nim.attachment.GroupIntroduceMessageAttachment(userID, avatarUrl, locate,
                    age, profession);
        }
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
