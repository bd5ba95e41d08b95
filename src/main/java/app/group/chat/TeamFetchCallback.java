/*
 * Continues GroupNavigator.openGroup after the asynchronous team query. A returned team goes
 * through membership routing, while an exception or a failure code falls back to the join screen
 * with pending forced to false. The fields carry openGroup's arguments across the wait.
 */
package app.group.chat;

import com.sellelin.destiny.module.groupChat.activity.GroupAddActivity;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;

public final class TeamFetchCallback implements RequestCallback<Team> {
    final String groupID;
    final String teamID;
    final boolean inner;
    final boolean pending;
    final String type;

    TeamFetchCallback(String groupID, String teamID, boolean inner, boolean pending, String type) {
        this.groupID = groupID;
        this.teamID = teamID;
        this.inner = inner;
        this.pending = pending;
        this.type = type;
    }

    @Override
    public void onSuccess(Team team) {
        // A null team on success opens no screen at all.
        if (team != null) {
            GroupNavigator.openTeam(GroupNavigator.INSTANCE, team, groupID, teamID, inner, pending, type);
        }
    }

    @Override
    public void onException(Throwable throwable) {
        GroupAddActivity.launcher.start(groupID, false, type);
    }

    @Override
    public void onFailed(int code) {
        GroupAddActivity.launcher.start(groupID, false, type);
    }
}
