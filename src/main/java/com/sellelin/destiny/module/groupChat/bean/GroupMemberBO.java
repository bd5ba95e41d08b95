/*
 * A Serializable, mutable member record used across this package: GroupManageBean extends it, and
 * GroupSelectMemberBean and GroupSettingBean hold lists of it. The five String fields (userID,
 * nickname, avatar, nameplateUrl, avatarMarkUrl) are kept non-null by the full constructor and by
 * every String setter. The six int fields accept any value. The masked constructor substitutes
 * defaults and delegates to the checking constructor, and the no-argument constructor uses it with
 * all defaults.
 */
package com.sellelin.destiny.module.groupChat.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public class GroupMemberBO implements Serializable {

    private String avatar;

    private String avatarMarkUrl;

    private int gender;

    private int level;

    private String nameplateUrl;

    private String nickname;

    private int role;

    /**
     * Gson reads this field from the JSON key "id" or the alternate key "userID", and writes it
     * under "id". Renaming the Java field therefore does not change the JSON keys.
     */
    @SerializedName(alternate = {"userID"}, value = "id")
    private String userID;

    private int selectType;

    private int age;

    private int status;

    public GroupMemberBO(String userID, String nickname, String avatar, int role, int gender, int status, int age, int level, String nameplateUrl, String avatarMarkUrl, int selectType) {
        Intrinsics.checkNotNullParameter(userID, "userID");
        Intrinsics.checkNotNullParameter(nickname, "nickname");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        Intrinsics.checkNotNullParameter(nameplateUrl, "nameplateUrl");
        Intrinsics.checkNotNullParameter(avatarMarkUrl, "avatarMarkUrl");
        this.userID = userID;
        this.nickname = nickname;
        this.avatar = avatar;
        this.role = role;
        this.gender = gender;
        this.status = status;
        this.age = age;
        this.level = level;
        this.nameplateUrl = nameplateUrl;
        this.avatarMarkUrl = avatarMarkUrl;
        this.selectType = selectType;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public /* synthetic */ GroupMemberBO(String userID, String nickname, String avatar, int role, int gender, int status, int age, int level, String nameplateUrl, String avatarMarkUrl, int selectType, int mask, DefaultConstructorMarker marker) {
        // The avatarMarkUrl term is written with == 0 and with its branches swapped, but it
        // behaves like the others: a set bit 512 gives "". Example: mask 3 replaces userID and
        // nickname with "" and keeps the other nine arguments. Strings default to "" and ints to
        // 0.
        this((mask & 1) != 0 ? "" : userID, (mask & 2) != 0 ? "" : nickname, (mask & 4) != 0 ? "" : avatar, (mask & 8) != 0 ? 0 : role, (mask & 16) != 0 ? 0 : gender, (mask & 32) != 0 ? 0 : status, (mask & 64) != 0 ? 0 : age, (mask & 128) != 0 ? 0 : level, (mask & 256) != 0 ? "" : nameplateUrl, (mask & 512) == 0 ? avatarMarkUrl : "", (mask & 1024) != 0 ? 0 : selectType);
    }

    public GroupMemberBO() {
        // 2047 = 1 + 2 + ... + 1024, so every argument's bit is set. All Strings therefore start
        // as "" and all ints as 0, and the nulls passed here never reach the not-null checks.
        this(null, null, null, 0, 0, 0, 0, 0, null, null, 0, 2047, null);
    }

    /**
     * Every accessor is final even though the class is open. A subclass such as GroupManageBean
     * can add state but cannot change how these fields are read or written.
     */
    public final int getAge() {
        return this.age;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getAvatarMarkUrl() {
        return this.avatarMarkUrl;
    }

    public final int getGender() {
        return this.gender;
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

    public final int getRole() {
        return this.role;
    }

    public final int getSelectType() {
        return this.selectType;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getUserID() {
        return this.userID;
    }

    /**
     * The int setters (age, gender, level, role, selectType, status) check nothing. Any value,
     * negatives included, is stored as given.
     */
    public final void setAge(int age) {
        this.age = age;
    }

    public final void setAvatar(String avatar) {
        Intrinsics.checkNotNullParameter(avatar, "<set-?>");
        this.avatar = avatar;
    }

    public final void setAvatarMarkUrl(String avatarMarkUrl) {
        Intrinsics.checkNotNullParameter(avatarMarkUrl, "<set-?>");
        this.avatarMarkUrl = avatarMarkUrl;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setNameplateUrl(String nameplateUrl) {
        Intrinsics.checkNotNullParameter(nameplateUrl, "<set-?>");
        this.nameplateUrl = nameplateUrl;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final void setRole(int role) {
        this.role = role;
    }

    public final void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUserID(String userID) {
        Intrinsics.checkNotNullParameter(userID, "<set-?>");
        this.userID = userID;
    }
}
