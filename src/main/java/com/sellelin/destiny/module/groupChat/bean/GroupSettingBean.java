/*
 * A Serializable, mostly mutable record of user and team IDs, a role, the creator ID and name,
 * sistersGroup ID, name and avatar, an announcement, three switches, two counts held as Strings,
 * and two lists of GroupMemberBO. Only creatorID and creatorName are final, and every other field
 * has a setter. The String fields are held non-null at construction and by every String setter,
 * while the two lists are unchecked and may be null. Instances come from the full constructor,
 * either called directly or through the masked one, which can supply defaults for fifteen of the
 * seventeen arguments.
 */
package com.sellelin.destiny.module.groupChat.bean;

import java.io.Serializable;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class GroupSettingBean implements Serializable {

    private String userID;

    /**
     * gender is a String here, unlike the int gender of GroupMemberBO. The masked constructor
     * defaults it to "1" rather than "".
     */
    private String gender;

    private int role;

    /**
     * creatorID and creatorName are final and have no setters, so they are fixed at construction.
     */
    private final int creatorID;

    private final String creatorName;

    private String sistersGroupID;

    private String sistersGroupName;

    private String sistersGroupAvatar;

    private String teamID;

    private String annouce;

    private boolean isApply;

    /**
     * isDisturb is an int despite its name. isDisturb() returns it and setDisturb replaces it,
     * with no range check.
     */
    private int isDisturb;

    private boolean isAvatarEdit;

    /**
     * The counts are Strings that default to "" in the masked constructor. Integer.parseInt on
     * that default would throw NumberFormatException.
     */
    private String sistersCount;

    private String memberCount;

    /**
     * sistersList and memberList are separate lists. Nothing here keeps them in step with
     * sistersCount and memberCount.
     */
    private List<? extends GroupMemberBO> sistersList;

    private List<? extends GroupMemberBO> memberList;

    /**
     * The ten String arguments go through Intrinsics.checkNotNullParameter by name. sistersList and memberList do not, and
     * may be null.
     */
    public GroupSettingBean(String userID, String gender, int role, int creatorID, String creatorName, String sistersGroupID, String sistersGroupName, String sistersGroupAvatar, String teamID, String annouce, boolean isApply, int isDisturb, boolean isAvatarEdit, String sistersCount, String memberCount, List<? extends GroupMemberBO> sistersList, List<? extends GroupMemberBO> memberList) {
        Intrinsics.checkNotNullParameter(userID, "userID");
        Intrinsics.checkNotNullParameter(gender, "gender");
        Intrinsics.checkNotNullParameter(creatorName, "creatorName");
        Intrinsics.checkNotNullParameter(sistersGroupID, "sistersGroupID");
        Intrinsics.checkNotNullParameter(sistersGroupName, "sistersGroupName");
        Intrinsics.checkNotNullParameter(sistersGroupAvatar, "sistersGroupAvatar");
        Intrinsics.checkNotNullParameter(teamID, "teamID");
        Intrinsics.checkNotNullParameter(annouce, "annouce");
        Intrinsics.checkNotNullParameter(sistersCount, "sistersCount");
        Intrinsics.checkNotNullParameter(memberCount, "memberCount");
        this.userID = userID;
        this.gender = gender;
        this.role = role;
        this.creatorID = creatorID;
        this.creatorName = creatorName;
        this.sistersGroupID = sistersGroupID;
        this.sistersGroupName = sistersGroupName;
        this.sistersGroupAvatar = sistersGroupAvatar;
        this.teamID = teamID;
        this.annouce = annouce;
        this.isApply = isApply;
        this.isDisturb = isDisturb;
        this.isAvatarEdit = isAvatarEdit;
        this.sistersCount = sistersCount;
        this.memberCount = memberCount;
        this.sistersList = sistersList;
        this.memberList = memberList;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public /* synthetic */ GroupSettingBean(String userID, String gender, int role, int creatorID, String creatorName, String sistersGroupID, String sistersGroupName, String sistersGroupAvatar, String teamID, String annouce, boolean isApply, int isDisturb, boolean isAvatarEdit, String sistersCount, String memberCount, List sistersList, List memberList, int mask, DefaultConstructorMarker marker) {
        // Bits 8 and 16 are never tested, so creatorID and creatorName are always forwarded as
        // given. A null creatorName therefore fails the full constructor's check whatever the
        // mask. The other bits map by argument position up to 65536 for memberList. Example: mask
        // 2 | 8192 = 8194 gives gender "1" and sistersCount "" and keeps the rest.
        this((mask & 1) != 0 ? "" : userID, (mask & 2) != 0 ? "1" : gender, (mask & 4) != 0 ? 0 : role, creatorID, creatorName, (mask & 32) != 0 ? "" : sistersGroupID, (mask & 64) != 0 ? "" : sistersGroupName, (mask & 128) != 0 ? "" : sistersGroupAvatar, (mask & 256) != 0 ? "" : teamID, (mask & 512) != 0 ? "" : annouce, (mask & 1024) != 0 ? false : isApply, (mask & 2048) != 0 ? 0 : isDisturb, (mask & 4096) != 0 ? false : isAvatarEdit, (mask & 8192) != 0 ? "" : sistersCount, (mask & 16384) != 0 ? "" : memberCount, (mask & 32768) != 0 ? null : sistersList, (mask & 65536) != 0 ? null : memberList);
    }

    public final String getAnnouce() {
        return this.annouce;
    }

    public final int getCreatorID() {
        return this.creatorID;
    }

    public final String getCreatorName() {
        return this.creatorName;
    }

    public final String getGender() {
        return this.gender;
    }

    public final String getMemberCount() {
        return this.memberCount;
    }

    /**
     * An unchecked cast of the stored wildcard list. It returns the stored reference, which may be
     * null.
     */
    public final List<GroupMemberBO> getMemberList() {
        return (List<GroupMemberBO>) this.memberList;
    }

    public final int getRole() {
        return this.role;
    }

    public final String getSistersCount() {
        return this.sistersCount;
    }

    public final String getSistersGroupAvatar() {
        return this.sistersGroupAvatar;
    }

    public final String getSistersGroupID() {
        return this.sistersGroupID;
    }

    public final String getSistersGroupName() {
        return this.sistersGroupName;
    }

    /**
     * Same unchecked cast as getMemberList, applied to sistersList, which may also be null.
     */
    public final List<GroupMemberBO> getSistersList() {
        return (List<GroupMemberBO>) this.sistersList;
    }

    public final String getTeamID() {
        return this.teamID;
    }

    public final String getUserID() {
        return this.userID;
    }

    public final boolean isApply() {
        return this.isApply;
    }

    public final boolean isAvatarEdit() {
        return this.isAvatarEdit;
    }

    /**
     * Named like a boolean getter but returns the int field as stored.
     */
    public final int isDisturb() {
        return this.isDisturb;
    }

    public final void setAnnouce(String annouce) {
        Intrinsics.checkNotNullParameter(annouce, "<set-?>");
        this.annouce = annouce;
    }

    /**
     * The boolean setters drop the "is" prefix: setApply writes isApply and setAvatarEdit writes
     * isAvatarEdit.
     */
    public final void setApply(boolean isApply) {
        this.isApply = isApply;
    }

    public final void setAvatarEdit(boolean isAvatarEdit) {
        this.isAvatarEdit = isAvatarEdit;
    }

    public final void setDisturb(int isDisturb) {
        this.isDisturb = isDisturb;
    }

    public final void setGender(String gender) {
        Intrinsics.checkNotNullParameter(gender, "<set-?>");
        this.gender = gender;
    }

    public final void setMemberCount(String memberCount) {
        Intrinsics.checkNotNullParameter(memberCount, "<set-?>");
        this.memberCount = memberCount;
    }

    /**
     * The list setters store the reference as given, null included, with no copy and no check.
     */
    public final void setMemberList(List<? extends GroupMemberBO> memberList) {
        this.memberList = memberList;
    }

    public final void setRole(int role) {
        this.role = role;
    }

    public final void setSistersCount(String sistersCount) {
        Intrinsics.checkNotNullParameter(sistersCount, "<set-?>");
        this.sistersCount = sistersCount;
    }

    public final void setSistersGroupAvatar(String sistersGroupAvatar) {
        Intrinsics.checkNotNullParameter(sistersGroupAvatar, "<set-?>");
        this.sistersGroupAvatar = sistersGroupAvatar;
    }

    public final void setSistersGroupID(String sistersGroupID) {
        Intrinsics.checkNotNullParameter(sistersGroupID, "<set-?>");
        this.sistersGroupID = sistersGroupID;
    }

    public final void setSistersGroupName(String sistersGroupName) {
        Intrinsics.checkNotNullParameter(sistersGroupName, "<set-?>");
        this.sistersGroupName = sistersGroupName;
    }

    public final void setSistersList(List<? extends GroupMemberBO> sistersList) {
        this.sistersList = sistersList;
    }

    public final void setTeamID(String teamID) {
        Intrinsics.checkNotNullParameter(teamID, "<set-?>");
        this.teamID = teamID;
    }

    public final void setUserID(String userID) {
        Intrinsics.checkNotNullParameter(userID, "<set-?>");
        this.userID = userID;
    }
}
