/*
 * A Serializable bundle with final fields: two int codes, two required ID strings, an edit flag,
 * nested GroupInfoBO, UserInfoBO and GroupRankBO objects, and three optional strings. Values enter
 * only through the constructors and are afterwards only read by getters. The masked constructor
 * fills in defaults and forwards to the full constructor, which checks the two IDs. The
 * no-argument constructor takes that same path with every default applied.
 */
package com.sellelin.destiny.module.groupChat.bean;

import com.sellelin.destiny.module.login.bean.UserInfoBO;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class EnterGroupBean implements Serializable {

    private final int gender;

    private final int role;

    private final String teamID;

    private final String innerTeamID;

    private final boolean isEditInfo;

    private final GroupInfoBO groupInfo;

    /**
     * Typed as UserInfoBO from the login package, not as this package's CreatorInfo.
     */
    private final UserInfoBO creatorInfo;

    private final GroupRankBO firstRank;

    private final String enterBackGroundUrl;

    private final String enterTip;

    private final String enterDecorationUrl;

    /**
     * Only teamID and innerTeamID go through Intrinsics.checkNotNullParameter. The other reference arguments may be null and
     * are stored as given.
     */
    public EnterGroupBean(int gender, int role, String teamID, String innerTeamID, boolean isEditInfo, GroupInfoBO groupInfo, UserInfoBO creatorInfo, GroupRankBO firstRank, String enterBackGroundUrl, String enterTip, String enterDecorationUrl) {
        Intrinsics.checkNotNullParameter(teamID, "teamID");
        Intrinsics.checkNotNullParameter(innerTeamID, "innerTeamID");
        this.gender = gender;
        this.role = role;
        this.teamID = teamID;
        this.innerTeamID = innerTeamID;
        this.isEditInfo = isEditInfo;
        this.groupInfo = groupInfo;
        this.creatorInfo = creatorInfo;
        this.firstRank = firstRank;
        this.enterBackGroundUrl = enterBackGroundUrl;
        this.enterTip = enterTip;
        this.enterDecorationUrl = enterDecorationUrl;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public /* synthetic */ EnterGroupBean(int gender, int role, String teamID, String innerTeamID, boolean isEditInfo, GroupInfoBO groupInfo, UserInfoBO creatorInfo, GroupRankBO firstRank, String enterBackGroundUrl, String enterTip, String enterDecorationUrl, int mask, DefaultConstructorMarker marker) {
        // The defaults are 0 for the ints, "" for teamID and innerTeamID, false for isEditInfo and
        // null for everything else. Because the two IDs default to "", setting bits 4 and 8 lets
        // null ID arguments pass the full constructor's checks. Example: mask 4 | 1024 = 1028
        // turns teamID into "" and enterDecorationUrl into null, and keeps the other nine
        // arguments.
        this((mask & 1) != 0 ? 0 : gender, (mask & 2) != 0 ? 0 : role, (mask & 4) != 0 ? "" : teamID, (mask & 8) != 0 ? "" : innerTeamID, (mask & 16) != 0 ? false : isEditInfo, (mask & 32) != 0 ? null : groupInfo, (mask & 64) != 0 ? null : creatorInfo, (mask & 128) != 0 ? null : firstRank, (mask & 256) != 0 ? null : enterBackGroundUrl, (mask & 512) != 0 ? null : enterTip, (mask & 1024) != 0 ? null : enterDecorationUrl);
    }

    public EnterGroupBean() {
        // 2047 sets bits 1 through 1024, which covers all eleven arguments, so every null here is
        // replaced. teamID and innerTeamID become "", which is what keeps this call from failing
        // the not-null checks.
        this(0, 0, null, null, false, null, null, null, null, null, null, 2047, null);
    }

    public final UserInfoBO getCreatorInfo() {
        return this.creatorInfo;
    }

    public final String getEnterBackGroundUrl() {
        return this.enterBackGroundUrl;
    }

    public final String getEnterDecorationUrl() {
        return this.enterDecorationUrl;
    }

    public final String getEnterTip() {
        return this.enterTip;
    }

    public final GroupRankBO getFirstRank() {
        return this.firstRank;
    }

    public final int getGender() {
        return this.gender;
    }

    public final GroupInfoBO getGroupInfo() {
        return this.groupInfo;
    }

    public final String getInnerTeamID() {
        return this.innerTeamID;
    }

    public final int getRole() {
        return this.role;
    }

    public final String getTeamID() {
        return this.teamID;
    }

    public final boolean isEditInfo() {
        return this.isEditInfo;
    }
}
