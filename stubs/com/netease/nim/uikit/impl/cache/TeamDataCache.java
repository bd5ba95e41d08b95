// Stand-in for the NetEase NIM UIKit's TeamDataCache; written from this app's calls.
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

/** Teams and members through the SDK's TeamService. */
public final class TeamDataCache {
    private static final TeamDataCache INSTANCE = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return INSTANCE;
    }

    private TeamDataCache() {
    }

    /** The known team, or null. */
    public Team getTeamById(String teamId) {
        if (teamId == null) {
            return null;
        }
        return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
    }

    /** The known membership, or null. */
    public TeamMember getTeamMember(String teamId, String account) {
        if (teamId == null || account == null) {
            return null;
        }
        return NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, account);
    }
}
