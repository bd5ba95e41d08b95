// Stand-in for the NetEase NIM SDK's TeamServiceObserver; written from this app's calls.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/** Team events; register=true adds the observer, false removes it. Events arrive on the main looper. */
public interface TeamServiceObserver {
    /** A team changed, or the logged-in account joined it. */
    void observeTeamUpdate(Observer<List<Team>> observer, boolean register);

    /** The logged-in account left the team, was removed from it, or the team was dismissed. */
    void observeTeamRemove(Observer<Team> observer, boolean register);

    /** Memberships changed; a removed one is told with isInTeam() false. */
    void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register);
}
