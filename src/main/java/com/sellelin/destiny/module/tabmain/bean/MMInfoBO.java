/*
 * Holds one listed room entry: title, room type, seat configuration, image, owner age and avatar,
 * price text, status, room and chat-room ids, user role and optional authentication info. Its
 * predicates compare the integer codes with constants read through MMListBaseBean's companion. Its
 * two content getters pass the room type and the seat configuration to RoomSeatFormatter for text.
 * All fields are mutable; the string fields reject null in both the constructor and their setters,
 * while authInfo may be null.
 */
package com.sellelin.destiny.module.tabmain.bean;

import com.sellelin.destiny.module.tabmain.RoomSeatFormatter;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class MMInfoBO implements Serializable {
    public static final Companion Companion = new Companion(null);
    private int age;
    /**
     * Nullable: both the constructor and the setter accept null, and isMale treats null as not
     * male.
     */
    private AuthInfo authInfo;
    private String avatar;
    private String chatRoomID;
    private String image;
    private String price;
    /**
     * Seat configuration code, compared against the SEAT_TYPE constants rather than the ROOM_TYPE
     * ones.
     */
    private int roomConfig;
    private String roomID;
    private int roomType;
    /**
     * Compared with STATUS_ONLINE and STATUS_WAITING; any other value, such as STATUS_CLOSE, makes
     * both isOnline and isWait false.
     */
    private int status;
    private String title;
    private int userRole;

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public MMInfoBO(String title, int roomType, int roomConfig, String image, int age, String avatar, String price, int status, String roomID, String chatRoomID, int userRole, AuthInfo authInfo) {
        // Six strings are checked in order, and the first null throws before any assignment;
        // authInfo is stored unchecked.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(roomID, "roomID");
        Intrinsics.checkNotNullParameter(chatRoomID, "chatRoomID");
        this.title = title;
        this.roomType = roomType;
        this.roomConfig = roomConfig;
        this.image = image;
        this.age = age;
        this.avatar = avatar;
        this.price = price;
        this.status = status;
        this.roomID = roomID;
        this.chatRoomID = chatRoomID;
        this.userRole = userRole;
        this.authInfo = authInfo;
    }

    public final int getAge() {
        return this.age;
    }

    public final AuthInfo getAuthInfo() {
        return this.authInfo;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getChatRoomID() {
        return this.chatRoomID;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getPrice() {
        return this.price;
    }

    public final int getRoomConfig() {
        return this.roomConfig;
    }

    public final String getRoomID() {
        return this.roomID;
    }

    public final int getRoomType() {
        return this.roomType;
    }

    public final String getRoomTypeContent() {
        // Hands the room type to RoomSeatFormatter for its text; this class adds no fallback of
        // its own.
        return RoomSeatFormatter.Companion.getRoomTypeContent(this.roomType);
    }

    public final String getSeatTypeContent() {
        // Passes roomConfig, not roomType, so the seat text follows the seat code.
        return RoomSeatFormatter.Companion.getSeatTypeContent(this.roomConfig);
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getUserRole() {
        return this.userRole;
    }

    public final boolean isFrance() {
        return MMListBaseBean.Companion.getROOM_TYPE_FRANCE() == this.roomType;
    }

    public final boolean isJapanese() {
        return MMListBaseBean.Companion.getROOM_TYPE_JAPANESE() == this.roomType;
    }

    public final boolean isMale() {
        Integer gender;
        AuthInfo authInfo = this.authInfo;
        // True only when authInfo is present and its gender is 1; with authInfo null or gender 2
        // the result is false.
        return (authInfo == null || (gender = authInfo.getGender()) == null || 1 != gender.intValue()) ? false : true;
    }

    public final boolean isOnline() {
        return MMListBaseBean.Companion.getSTATUS_ONLINE() == this.status;
    }

    public final boolean isSeatCubicle() {
        // SEAT_TYPE_CUBICLE is 2, the same number as ROOM_TYPE_JAPANESE, so this check must keep
        // reading roomConfig; reading roomType would mix the two groups.
        return MMListBaseBean.Companion.getSEAT_TYPE_CUBICLE() == this.roomConfig;
    }

    public final boolean isSeatPrivate() {
        return MMListBaseBean.Companion.getSEAT_TYPE_PROPRIETARY() == this.roomConfig;
    }

    public final boolean isStall() {
        // Type 1 is stall, 2 Japanese and 3 France; a type outside 1 to 3 makes all three checks
        // false.
        return MMListBaseBean.Companion.getROOM_TYPE_STALL() == this.roomType;
    }

    public final boolean isWait() {
        return MMListBaseBean.Companion.getSTATUS_WAITING() == this.status;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    /**
     * Replacing or clearing authInfo changes what isMale reports from then on.
     */
    public final void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public final void setAvatar(String avatar) {
        Intrinsics.checkNotNullParameter(avatar, "<set-?>");
        this.avatar = avatar;
    }

    public final void setChatRoomID(String chatRoomID) {
        Intrinsics.checkNotNullParameter(chatRoomID, "<set-?>");
        this.chatRoomID = chatRoomID;
    }

    public final void setImage(String image) {
        Intrinsics.checkNotNullParameter(image, "<set-?>");
        this.image = image;
    }

    public final void setPrice(String price) {
        Intrinsics.checkNotNullParameter(price, "<set-?>");
        this.price = price;
    }

    public final void setRoomConfig(int roomConfig) {
        this.roomConfig = roomConfig;
    }

    public final void setRoomID(String roomID) {
        Intrinsics.checkNotNullParameter(roomID, "<set-?>");
        this.roomID = roomID;
    }

    public final void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
