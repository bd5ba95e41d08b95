/*
 * Carries an author's profile for display: identity, avatar, gender, age, detail text, a list of
 * authentication statuses, level and two decoration URLs, plus flags that can change later.
 * Identity, avatar, gender, age, detail, level and the auth list are final. The nameplate and
 * avatar-mark URLs, the homosexual code and the video-chat and follow flags have setters. A second
 * constructor puts empty strings in place of the two URLs when their mask bits are set.
 */
package com.sellelin.destiny.module.tabmain.bean;

import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;

import java.io.Serializable;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class AuthorInfoBO implements Serializable {
    private final int age;
    /**
     * May be null, since the constructor does not check it; test it before iterating.
     */
    private final List<UserAuthStatusBO> authInfo;
    private final String avatar;
    private String avatarMarkUrl;
    /**
     * detail is not null-checked either, unlike id, nickname and avatar.
     */
    private final String detail;
    private final int gender;
    private int homosexual;
    private final String id;
    private boolean isAllowVideoChat;
    private boolean isFollow;
    private final int level;
    private String nameplateUrl;

    public AuthorInfoBO(String id, String nickname, String avatar, int gender, int age, String detail, List<UserAuthStatusBO> authInfo, int level, String nameplateUrl, String avatarMarkUrl, int homosexual, boolean isAllowVideoChat, boolean isFollow) {
        // Each of the five Strings checked here throws on null before any field is assigned;
        // detail and authInfo go in unchecked.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(nickname, "nickname");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        Intrinsics.checkNotNullParameter(nameplateUrl, "nameplateUrl");
        Intrinsics.checkNotNullParameter(avatarMarkUrl, "avatarMarkUrl");
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.age = age;
        this.detail = detail;
        this.authInfo = authInfo;
        this.level = level;
        this.nameplateUrl = nameplateUrl;
        this.avatarMarkUrl = avatarMarkUrl;
        this.homosexual = homosexual;
        this.isAllowVideoChat = isAllowVideoChat;
        this.isFollow = isFollow;
    }

    public final int getAge() {
        return this.age;
    }

    public final List<UserAuthStatusBO> getAuthInfo() {
        return this.authInfo;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getAvatarMarkUrl() {
        return this.avatarMarkUrl;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final int getGender() {
        return this.gender;
    }

    public final int getHomosexual() {
        return this.homosexual;
    }

    public final String getId() {
        return this.id;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getNameplateUrl() {
        return this.nameplateUrl;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final boolean isAllowVideoChat() {
        return this.isAllowVideoChat;
    }

    public final boolean isFollow() {
        return this.isFollow;
    }

    /**
     * Only gender code 1 counts as male; any other value, including 0 or 2, returns false.
     */
    public final boolean isMale() {
        return 1 == this.gender;
    }

    public final void setAllowVideoChat(boolean isAllowVideoChat) {
        this.isAllowVideoChat = isAllowVideoChat;
    }

    public final void setAvatarMarkUrl(String avatarMarkUrl) {
        Intrinsics.checkNotNullParameter(avatarMarkUrl, "<set-?>");
        this.avatarMarkUrl = avatarMarkUrl;
    }

    /**
     * Unlike the final identity fields, the follow state can be changed in place on an existing
     * object.
     */
    public final void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public final void setHomosexual(int homosexual) {
        this.homosexual = homosexual;
    }

    public final void setNameplateUrl(String nameplateUrl) {
        Intrinsics.checkNotNullParameter(nameplateUrl, "<set-?>");
        this.nameplateUrl = nameplateUrl;
    }

    /**
     * Declared after the methods, but it is final and set in the first constructor like the other
     * fields.
     */
    private final String nickname;

    // nameplateUrl and avatarMarkUrl default to "" when their bits are set in the mask.
    public AuthorInfoBO(String id, String nickname, String avatar, int gender, int age, String detail, List list, int level, String nameplateUrl, String avatarMarkUrl, int homosexual, boolean isAllowVideoChat, boolean isFollow, int mask, DefaultConstructorMarker marker) {
        // Bit 256 replaces nameplateUrl with "" and bit 512 replaces avatarMarkUrl with "". For
        // example, mask 768 blanks both, so a null passed for either still passes the non-null
        // check.
        this(id, nickname, avatar, gender, age, detail, list, level, (mask & 256) != 0 ? "" : nameplateUrl, (mask & 512) != 0 ? "" : avatarMarkUrl, homosexual, isAllowVideoChat, isFollow);
    }
}
