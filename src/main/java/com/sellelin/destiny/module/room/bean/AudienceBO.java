/*
 * Holds one audience member's profile (age, user ID, wealth, nickname, avatar, gender and an
 * optional list of AuthInfo entries) behind plain getters and setters. The object is Serializable
 * and has no logic of its own, so any check beyond the null checks on the string setters is left
 * to callers.
 */
package com.sellelin.destiny.module.room.bean;

import java.io.Serializable;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class AudienceBO implements Serializable {

    private int age;

    /**
     * Null when no auth entries were set, so readers must handle both null and an empty list.
     */
    @Nullable
    private List<AuthInfo> authInfo;

    private int userID;

    private int wealth;

    /**
     * Starts as an empty string and setNickname rejects null, so getNickname never returns null.
     */
    @NotNull
    private String nickname = "";

    @NotNull
    private String avatar = "";

    /**
     * Stays 1 until setGender is called.
     */
    private int gender = 1;

    public final int getAge() {
        return this.age;
    }

    @Nullable
    public final List<AuthInfo> getAuthInfo() {
        return this.authInfo;
    }

    @NotNull
    public final String getAvatar() {
        return this.avatar;
    }

    public final int getGender() {
        return this.gender;
    }

    @NotNull
    public final String getNickname() {
        return this.nickname;
    }

    public final int getUserID() {
        return this.userID;
    }

    public final int getWealth() {
        return this.wealth;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final void setAuthInfo(@Nullable List<AuthInfo> authInfo) {
        this.authInfo = authInfo;
    }

    public final void setAvatar(@NotNull String avatar) {
        // checkNotNullParameter throws on a null argument before the field is assigned, which
        // keeps avatar non-null.
        Intrinsics.checkNotNullParameter(avatar, "<set-?>");
        this.avatar = avatar;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setNickname(@NotNull String nickname) {
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final void setUserID(int userID) {
        this.userID = userID;
    }

    public final void setWealth(int wealth) {
        this.wealth = wealth;
    }
}
