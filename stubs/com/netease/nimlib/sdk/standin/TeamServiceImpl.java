// Part of the stand-in for the NetEase NIM SDK (not an SDK class): TeamService implementation.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/** Teams and members as registered in the store (NimStandIn.putTeam / addTeamMember). */
final class TeamServiceImpl implements TeamService {
    private final ImStore store;

    TeamServiceImpl(ImStore store) {
        this.store = store;
    }

    @Override
    public InvocationFuture<Team> queryTeam(String teamId) {
        return store.queryTeam(teamId);
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        return store.team(teamId);
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {
        return LocalFuture.success(store.myTeams());
    }

    @Override
    public List<Team> queryTeamListBlock() {
        return store.myTeams();
    }

    @Override
    public InvocationFuture<Void> quitTeam(String teamId) {
        return store.quit(teamId);
    }

    /**
     * The postscript is ignored and store.join is called directly, whereas the SDK sends the
     * postscript with an application that the team may have to approve.
     */
    @Override
    public InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        return store.join(teamId);
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        if (store.team(teamId) == null) {
            return LocalFuture.failed(ResponseCode.RES_TEAM_ENOTEXIST);
        }
        return LocalFuture.success(store.memberList(teamId));
    }

    @Override
    public InvocationFuture<TeamMember> queryTeamMember(String teamId, String account) {
        TeamMember m = store.member(teamId, account);
        return m != null ? LocalFuture.success(m) : LocalFuture.<TeamMember>failed(ResponseCode.RES_ENONEXIST);
    }

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return store.member(teamId, account);
    }
}
