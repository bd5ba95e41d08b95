/*
 * Holds the profile of the user logged in on this device, both as a Room entity of the `User`
 * table and as a Serializable value. The field order, the long constructor and copy() all follow
 * the column order of the `User` table declared in DestinyDataBase_Impl. Adding or renaming a
 * field therefore means changing the schema there as well: the create statement, the validation
 * map and the identity hash, along with the constructor and copy(). Setters change only this
 * object; a stored row changes only when the object is written back through UserDao.
 */
package com.sellelin.destiny.module.login.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The logged-in user as kept on the device: one row of the `User` table (see UserDaoImpl, whose
 * column order the long constructor follows) and the object UserRepository hands out. gender is
 * "1" for male and "2" for female; isEditInfo is null until the server has said whether the
 * profile was filled in.
 */
@Entity(tableName = "User")
public final class UserBO implements Serializable {

    /**
     * With autoGenerate, an _id of 0 tells Room to let SQLite assign the next key on insert. A
     * copy keeps its _id, so inserting it through insertAndGetId with REPLACE overwrites the same
     * row instead of adding a new one.
     */
    @PrimaryKey(autoGenerate = true)
    private long _id;
    private String userID;
    private String uuid;
    private String userKey;
    private String phone;
    private String areaCode;
    private String nickname;
    private String avatar;
    private String gender;
    /**
     * Boxed so that null, meaning not yet known, can be stored; the column is a nullable INTEGER.
     */
    private Boolean isEditInfo;
    private String regTime;
    private String birthday;
    private String locate;
    private String hometown;
    /**
     * Kept in the single TEXT column `authList`, not in a table of its own.
     */
    private ArrayList<UserAuthStatusBO> authList;

    public UserBO() {
    }

    public UserBO(long _id, String userID, String uuid, String userKey, String phone, String areaCode,
            String nickname, String avatar, String gender, Boolean isEditInfo, String regTime,
            String birthday, String locate, String hometown, ArrayList<UserAuthStatusBO> authList) {
        this._id = _id;
        this.userID = userID;
        this.uuid = uuid;
        this.userKey = userKey;
        this.phone = phone;
        this.areaCode = areaCode;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.isEditInfo = isEditInfo;
        this.regTime = regTime;
        this.birthday = birthday;
        this.locate = locate;
        this.hometown = hometown;
        this.authList = authList;
    }

    /** A field-by-field copy; the auth list is copied too, its entries are shared. */
    public UserBO copy() {
        return new UserBO(_id, userID, uuid, userKey, phone, areaCode, nickname, avatar, gender,
                isEditInfo, regTime, birthday, locate, hometown,
                authList == null ? null : new ArrayList<>(authList));
    }

    /** True only for gender "2". */
    public boolean isFeMale() {
        // Calling equals on the literal makes a null gender give false rather than throw.
        return "2".equals(gender);
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @androidx.annotation.Nullable // null for the guest user (no session yet)
    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it, as in if (user.isEditInfo()), throws
     * NullPointerException while it is still null.
     */
    public Boolean isEditInfo() {
        return isEditInfo;
    }

    /** Same value as isEditInfo(), for Kotlin callers that write `user.editInfo`. */
    public Boolean getEditInfo() {
        return isEditInfo;
    }

    public void setEditInfo(Boolean isEditInfo) {
        this.isEditInfo = isEditInfo;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLocate() {
        return locate;
    }

    public void setLocate(String locate) {
        this.locate = locate;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public ArrayList<UserAuthStatusBO> getAuthList() {
        return authList;
    }

    public void setAuthList(ArrayList<UserAuthStatusBO> authList) {
        this.authList = authList;
    }
}
