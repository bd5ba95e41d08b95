// Part of the stand-in for the NetEase NIM SDK (not an SDK class): team membership object.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

/** One account's membership in one team. */
public class TeamMemberImpl implements TeamMember {
    private static final long serialVersionUID = 1L;

    final String tid;
    final String account;
    TeamMemberType type;
    String teamNick;
    boolean inTeam = true;
    boolean mute;
    /**
     * The join time here is the moment this object was built, whereas the SDK reports when the
     * account joined the team.
     */
    final long joinTime = System.currentTimeMillis();

    public TeamMemberImpl(String tid, String account, TeamMemberType type) {
        this.tid = tid;
        this.account = account;
        this.type = type != null ? type : TeamMemberType.Normal;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public TeamMemberType getType() {
        return type;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    @Override
    public boolean isInTeam() {
        return inTeam;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public long getJoinTime() {
        return joinTime;
    }
}
