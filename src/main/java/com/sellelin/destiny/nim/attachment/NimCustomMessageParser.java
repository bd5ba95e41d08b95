/*
 * Turns the JSON text of a custom message into the matching attachment. It reads the int "type"
 * field and hands the whole object to that class's Companion.newInstanceFromJson. Types 1 to 15
 * each map to one class. Each attachment class shown passes that same number to its superclass
 * constructor.
 */
package com.sellelin.destiny.nim.attachment;

import org.json.JSONObject;

public final class NimCustomMessageParser implements com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser {
    
    @Override()
    public com.netease.nimlib.sdk.msg.attachment.MsgAttachment parse(java.lang.String json) {
        // Null input returns null before any parsing is attempted.
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // optInt yields 0 when "type" is missing or not a number. Such messages, like any
            // number outside 1 to 15, fall to the default branch and end at the final return null.
            switch (object.optInt("type")) {
                case 1:
                    return RoomMessageAttachment.Companion.newInstanceFromJson(object);
                case 2:
                    return InviteCreateRoomAttachment.Companion.newInstanceFromJson(object);
                case 3:
                    return VideoStatusMessageAttachment.Companion.newInstanceFromJson(object);
                case 4:
                    return RoomVideoChatAttachment.Companion.newInstanceFromJson(object);
                case 5:
                    return GiftMessageAttachment.Companion.newInstanceFromJson(object);
                case 6:
                    return RemoveBlurStatusMessageAttachment.Companion.newInstanceFromJson(object);
                case 7:
                    return GiftSystemMessageAttachment.Companion.newInstanceFromJson(object);
                case 8:
                    return GirlFriendGiftAttachment.Companion.newInstanceFromJson(object);
                case 9:
                    return DingMessageAttachment.Companion.newInstanceFromJson(object);
                case 10:
                    return DingReturnMessageAttachment.Companion.newInstanceFromJson(object);
                case 11:
                    return ChatGirlGroupShareAttachment.Companion.newInstanceFromJson(object);
                case 12:
                    return GroupIntroduceMessageAttachment.Companion.newInstanceFromJson(object);
                case 13:
                    return GirlFriendShareAttachment.Companion.newInstanceFromJson(object);
                case 14:
                    return GroupGiftMessageAttachment.Companion.newInstanceFromJson(object);
                case 15:
                    return RedBagMessageAttachment.Companion.newInstanceFromJson(object);
                default:
                    break;
            }
        } catch (Exception e) {
            // 解析失败时返回 null
        }
        return null;
    }
    
    public NimCustomMessageParser() {
        super();
    }
}
