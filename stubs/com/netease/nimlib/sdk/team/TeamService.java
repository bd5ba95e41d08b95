// Stand-in for the NetEase NIM SDK's TeamService; written from this app's calls.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/** Teams of the logged-in account. */
public interface TeamService {
    InvocationFuture<Team> queryTeam(String teamId);

    /** The team if it is known locally, else null. */
    Team queryTeamBlock(String teamId);

    InvocationFuture<List<Team>> queryTeamList();

    /** The teams of the logged-in account, known locally. */
    List<Team> queryTeamListBlock();

    InvocationFuture<Void> quitTeam(String teamId);

    /** Joins the team (the stand-in's teams accept every application). */
    InvocationFuture<Team> applyJoinTeam(String teamId, String postscript);

    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);

    InvocationFuture<TeamMember> queryTeamMember(String teamId, String account);

    TeamMember queryTeamMemberBlock(String teamId, String account);
}
