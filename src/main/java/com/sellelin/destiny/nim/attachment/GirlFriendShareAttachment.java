/*
 * Carries a share message whose kind is held in shareType, with SHARE_ROOM, SHARE_FEMALE and
 * SHARE_MALE as the named values. Alongside it, the message holds a room ID, room name, member
 * count, text content and an avatar. Its Companion builds an instance from a JSON object, and
 * NimCustomMessageParser calls that builder when a message's type field is 13. Every field has a
 * setter, so an instance can still change after it is parsed.
 */
package com.sellelin.destiny.nim.attachment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

/**
 * 分享消息：房间、女用户或男用户
 */
public final class GirlFriendShareAttachment extends com.sellelin.destiny.nim.attachment.BaseMessageAttachment {
    private int roomID;
    private java.lang.String roomName;
    private int memberCount;
    private java.lang.String content;
    private java.lang.String avatar;
    /**
     * shareType is stored as given. The constructor, the setter and the JSON builder do not check
     * it against the three constants, so any int is kept.
     */
    private int shareType;
    public static final int SHARE_ROOM = 1;
    public static final int SHARE_FEMALE = 2;
    public static final int SHARE_MALE = 3;
    public static final com.sellelin.destiny.nim.attachment.GirlFriendShareAttachment.Companion Companion =
            new com.sellelin.destiny.nim.attachment.GirlFriendShareAttachment.Companion(null);
    
    public final int getRoomID() {
        return roomID;
    }
    
    public final void setRoomID(int roomID) {
        this.roomID = roomID;
    }
    
    public final java.lang.String getRoomName() {
        return roomName;
    }
    
    public final void setRoomName(java.lang.String roomName) {
        this.roomName = roomName;
    }
    
    public final int getMemberCount() {
        return memberCount;
    }
    
    public final void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
    
    public final java.lang.String getContent() {
        return content;
    }
    
    public final void setContent(java.lang.String content) {
        this.content = content;
    }
    
    public final java.lang.String getAvatar() {
        return avatar;
    }
    
    public final void setAvatar(java.lang.String avatar) {
        this.avatar = avatar;
    }
    
    public final int getShareType() {
        return shareType;
    }
    
    public final void setShareType(int shareType) {
        this.shareType = shareType;
    }
    
    public GirlFriendShareAttachment(int roomID, java.lang.String roomName, int memberCount, java.lang.String content,
            java.lang.String avatar, int shareType) {
        // 13 is the message type handed to the superclass, and it matches the
        // NimCustomMessageParser case that builds this class.
        super(13);
        this.roomID = roomID;
        this.roomName = roomName;
        this.memberCount = memberCount;
        this.content = content;
        this.avatar = avatar;
        this.shareType = shareType;
    }
    
    public static final class Companion {
        
        /**
         * Reads each field by its key with org.json's opt methods, so a missing key never throws:
         * ints become 0 and strings become "". For example, {"roomID":5} yields roomID 5, an empty
         * room name, content and avatar, and shareType 0, which matches none of the three
         * constants.
         */
        public final com.sellelin.destiny.nim.attachment.GirlFriendShareAttachment newInstanceFromJson(JSONObject data) {
            int roomID = data.optInt("roomID");
            java.lang.String roomName = data.optString("roomName");
            int memberCount = data.optInt("memberCount");
            java.lang.String content = data.optString("content");
            java.lang.String avatar = data.optString("avatar");
            int shareType = data.optInt("shareType");
            return new com.sellelin.destiny.nim.attachment.GirlFriendShareAttachment(roomID, roomName, memberCount,
                    content, avatar, shareType);
        }
        
        private Companion() {
            super();
        }
        
        /**
         * The no-argument constructor is private, so the static Companion field is created through
         * this one, which ignores its marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
