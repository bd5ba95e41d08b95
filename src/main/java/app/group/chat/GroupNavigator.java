/*
 * Decides which group screen to open: the chat screen for a group the user belongs to, or the join
 * screen otherwise. openGroup either launches chat directly or, when fetchTeamDetail is set, asks
 * TeamService for the team. TeamFetchCallback then continues through openTeam and navigateToTeam
 * once the query answers. openGroupWithDefaults overrides arguments chosen by mask bits, and
 * openGroupFromMessage uses it to open the group behind a message's session.
 */
package app.group.chat;

import com.sellelin.destiny.module.groupChat.activity.GroupAddActivity;
import com.sellelin.destiny.module.groupChat.activity.GroupChatActivity;
import com.sellelin.destiny.module.message.bean.TeamServerExtBO;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import app.chat.message.util.TeamHelper;

public final class GroupNavigator {
    public static final GroupNavigator INSTANCE = new GroupNavigator();

    private GroupNavigator() {
    }

    /**
     * A static entry point that lets TeamFetchCallback reach the private navigateToTeam.
     */
    public static final void openTeam(GroupNavigator navigator, Team team, String groupID, String teamID,
                                      boolean inner, boolean pending, String type) {
        navigator.navigateToTeam(team, groupID, teamID, inner, pending, type);
    }

    // Applies the defaults selected by the bits of mask before opening the group
    public static void openGroupWithDefaults(GroupNavigator navigator, String groupID, String teamID, boolean inner,
                                             boolean fetchTeamDetail, boolean pending, String type, int mask,
                                             Object marker) {
        // For mask 56 (0x38), bit 8 forces fetchTeamDetail to true, 0x10 forces pending to false
        // and 0x20 replaces type with the default shown. Bit 4 is clear, so inner passes through
        // unchanged.
        navigator.openGroup(groupID, teamID,
                (mask & 4) != 0 ? false : inner,
                (mask & 8) != 0 ? true : fetchTeamDetail,
                (mask & 0x10) != 0 ? false : pending,
                (mask & 0x20) != 0 ? "" : type);
    }

    public final void openGroup(
            String groupID,
            String teamID,
            boolean inner,
            boolean fetchTeamDetail,
            boolean pending,
            String type
    ) {
        if (fetchTeamDetail) {
            NIMClient.getService(TeamService.class).queryTeam(teamID)
                    .setCallback(new TeamFetchCallback(groupID, teamID, inner, pending, type));
        } else {
            // Without a fetch, membership is not checked and the chat screen opens regardless.
            GroupChatActivity.companion.launch(groupID, teamID, inner);
        }
    }

    public final void openGroupFromMessage(IMMessage message) {
        Team team = NimUIKit.getTeamProvider()
                .getTeamById(message.getSessionId());
        // When TeamHelper yields no extension for the session's team, nothing opens.
        TeamServerExtBO extBO = TeamHelper.Companion.getTeamExt(team);
        if (extBO != null) {
            // Group type 2 opens chat in inner mode. Mask 56 forces a team query, so membership is
            // checked before a screen is chosen.
            openGroupWithDefaults(INSTANCE, extBO.getGroupID(), extBO.getTeamID(), extBO.getType() == 2,
                    false, false, null, 56, null);
        }
    }

    private void navigateToTeam(
            Team team, String groupID, String teamID,
            boolean inner, boolean pending, String type
    ) {
        // team must be non-null here; TeamFetchCallback calls only with a non-null result.
        if (team.isMyTeam()) {
            GroupChatActivity.companion.launch(groupID, teamID, inner);
        } else {
            // Non-members go to the join screen, which receives the pending flag and type.
            GroupAddActivity.launcher.start(groupID, pending, type);
        }
    }
}
