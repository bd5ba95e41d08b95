// Stand-in for the NetEase NIM UIKit's TeamProvider; written from this app's calls.
package com.netease.nim.uikit.api.model.team;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

/** Looks up teams and team members. */
public interface TeamProvider {
    /** The known team {@code teamId}, or null. */
    Team getTeamById(String teamId);

    /** The known membership of {@code account} in {@code teamId}, or null. */
    TeamMember getTeamMember(String teamId, String account);

    /** The membership, delivered on the main looper (success=false, null if unknown). */
    void fetchTeamMember(String teamId, String account, SimpleCallback<TeamMember> callback);
}
