/*
 * Carries a shared room as a type-1 message. The title and image URL go to
 * BaseRoomMessageAttachment, while the room ID, room type, room config and chat room ID are held
 * here and can be changed through setters. NimCustomMessageParser builds it through the Companion.
 * The no-argument constructor makes an instance with every value null.
 */
package com.sellelin.destiny.nim.attachment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

/**
 * 房间分享
 */
public final class RoomMessageAttachment extends com.sellelin.destiny.nim.attachment.BaseRoomMessageAttachment {
    private java.lang.String roomID;
    /**
     * roomType and roomConfig are boxed Integers so they can hold null. The JSON builder never
     * leaves them null, but the no-argument constructor does.
     */
    private java.lang.Integer roomType;
    private java.lang.Integer roomConfig;
    private java.lang.String chatRoomID;
    public static final com.sellelin.destiny.nim.attachment.RoomMessageAttachment.Companion Companion =
            new com.sellelin.destiny.nim.attachment.RoomMessageAttachment.Companion(null);
    
    public final java.lang.String getRoomID() {
        return roomID;
    }
    
    public final void setRoomID(java.lang.String roomID) {
        this.roomID = roomID;
    }
    
    public final java.lang.Integer getRoomType() {
        return roomType;
    }
    
    public final void setRoomType(java.lang.Integer roomType) {
        this.roomType = roomType;
    }
    
    public final java.lang.Integer getRoomConfig() {
        return roomConfig;
    }
    
    public final void setRoomConfig(java.lang.Integer roomConfig) {
        this.roomConfig = roomConfig;
    }
    
    public final java.lang.String getChatRoomID() {
        return chatRoomID;
    }
    
    public final void setChatRoomID(java.lang.String chatRoomID) {
        this.chatRoomID = chatRoomID;
    }
    
    public RoomMessageAttachment(java.lang.String title, java.lang.String imgUrl, java.lang.String roomID,
            java.lang.Integer roomType, java.lang.Integer roomConfig, java.lang.String chatRoomID) {
        super(title, imgUrl, 1);
        this.roomID = roomID;
        this.roomType = roomType;
        this.roomConfig = roomConfig;
        this.chatRoomID = chatRoomID;
    }
    
    // mask 中置位的参数取默认值
    public RoomMessageAttachment(java.lang.String title, java.lang.String imgUrl, java.lang.String roomID,
            java.lang.Integer roomType, java.lang.Integer roomConfig, java.lang.String chatRoomID, int mask,
            DefaultConstructorMarker marker) {
        // Bits 1, 2, 4, 8, 0x10 and 0x20 each set to null the parameter in that position, from
        // title to chatRoomID.
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : imgUrl, (mask & 4) != 0 ? null : roomID,
                (mask & 8) != 0 ? null : roomType, (mask & 0x10) != 0 ? null : roomConfig,
                (mask & 0x20) != 0 ? null : chatRoomID);
    }
    
    public RoomMessageAttachment() {
        // 63 is 0x3F, with all six low bits set, so every parameter becomes null.
        this(null, null, null, null, null, null, 63, null);
    }
    
    public static final class Companion {
        
        /**
         * 解析
         */
        public final com.sellelin.destiny.nim.attachment.RoomMessageAttachment newInstanceFromJson(JSONObject data) {
            // Missing keys give "" for strings and a boxed 0 for roomType and roomConfig, so a
            // parsed instance never has null fields. A no-argument instance has all fields null,
            // so code that tests for null will see the two cases differently.
            return new com.sellelin.destiny.nim.attachment.RoomMessageAttachment(data.optString("title"),
                    data.optString("imgUrl"), data.optString("roomID"), Integer.valueOf(data.optInt("roomType")),
                    Integer.valueOf(data.optInt("roomConfig")), data.optString("chatRoomID"));
        }
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
