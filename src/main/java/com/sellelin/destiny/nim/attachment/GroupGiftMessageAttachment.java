package com.sellelin.destiny.nim.attachment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

/**
 * Carries a group gift message: the sender's ID, nickname and avatar, plus the gift's name, image,
 * two animation URLs, a count and a background color. Every field except the background color is
 * final. For a type-14 message, NimCustomMessageParser hands the JSON to the Companion's
 * newInstanceFromJson, which copies each key into the main constructor. The masked constructor can
 * leave the background color at its default of "".
 */
public final class GroupGiftMessageAttachment extends com.sellelin.destiny.nim.attachment.BaseMessageAttachment {
    private final int userID;
    private final java.lang.String nickname;
    private final java.lang.String avatar;
    private final java.lang.String giftName;
    private final java.lang.String giftImage;
    private final java.lang.String giftGifUrl;
    private final java.lang.String fullGiftGifUrl;
    /**
     * count is stored as given; no code here checks that it is positive.
     */
    private final int count;
    /**
     * The background color is the only mutable field and changes through setGiftBgColor. It is
     * kept as a plain string, not parsed into a color.
     */
    private java.lang.String giftBgColor;
    public static final com.sellelin.destiny.nim.attachment.GroupGiftMessageAttachment.Companion Companion =
            new com.sellelin.destiny.nim.attachment.GroupGiftMessageAttachment.Companion(null);
    
    public final int getUserID() {
        return userID;
    }
    
    public final java.lang.String getNickname() {
        return nickname;
    }
    
    public final java.lang.String getAvatar() {
        return avatar;
    }
    
    public final java.lang.String getGiftName() {
        return giftName;
    }
    
    public final java.lang.String getGiftImage() {
        return giftImage;
    }
    
    public final java.lang.String getGiftGifUrl() {
        return giftGifUrl;
    }
    
    public final java.lang.String getFullGiftGifUrl() {
        return fullGiftGifUrl;
    }
    
    public final int getCount() {
        return count;
    }
    
    public final java.lang.String getGiftBgColor() {
        return giftBgColor;
    }
    
    public final void setGiftBgColor(java.lang.String giftBgColor) {
        this.giftBgColor = giftBgColor;
    }
    
    public GroupGiftMessageAttachment(int userID, java.lang.String nickname, java.lang.String avatar,
            java.lang.String giftName, java.lang.String giftImage, java.lang.String giftGifUrl,
            java.lang.String fullGiftGifUrl, int count, java.lang.String giftBgColor) {
        // 14 matches the NimCustomMessageParser case that builds this class.
        super(14);
        this.userID = userID;
        this.nickname = nickname;
        this.avatar = avatar;
        this.giftName = giftName;
        this.giftImage = giftImage;
        this.giftGifUrl = giftGifUrl;
        this.fullGiftGifUrl = fullGiftGifUrl;
        this.count = count;
        this.giftBgColor = giftBgColor;
    }
    
    // mask 中置位的参数取默认值
    public GroupGiftMessageAttachment(int userID, java.lang.String nickname, java.lang.String avatar,
            java.lang.String giftName, java.lang.String giftImage, java.lang.String giftGifUrl,
            java.lang.String fullGiftGifUrl, int count, java.lang.String giftBgColor, int mask,
            DefaultConstructorMarker marker) {
        // Only bit 0x100, for the ninth parameter, is checked, and it replaces the background
        // color with "". Bits for the other eight parameters have no effect, so mask 0x1FF behaves
        // the same as 0x100.
        this(userID, nickname, avatar, giftName, giftImage, giftGifUrl, fullGiftGifUrl, count,
                (mask & 0x100) != 0 ? "" : giftBgColor);
    }
    
    public static final class Companion {
        
        /**
         * Missing keys fall back to 0 for userID and count and to "" for the strings. A payload
         * without giftBgColor therefore gets the same empty color as the masked constructor's
         * default.
         */
        public final com.sellelin.destiny.nim.attachment.GroupGiftMessageAttachment newInstanceFromJson(JSONObject data) {
            int userID = data.optInt("userID");
            java.lang.String nickname = data.optString("nickname");
            java.lang.String avatar = data.optString("avatar");
            java.lang.String giftName = data.optString("giftName");
            java.lang.String giftImage = data.optString("giftImage");
            java.lang.String giftGifUrl = data.optString("giftGifUrl");
            java.lang.String fullGiftGifUrl = data.optString("fullGiftGifUrl");
            int count = data.optInt("count");
            java.lang.String giftBgColor = data.optString("giftBgColor");
            return new com.sellelin.destiny.nim.attachment.GroupGiftMessageAttachment(userID, nickname, avatar, giftName,
                    giftImage, giftGifUrl, fullGiftGifUrl, count, giftBgColor);
        }
        
        private Companion() {
            super();
        }
        
        /**
         * The no-argument constructor is private, so the static Companion field is built through
         * this one, which ignores its marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
