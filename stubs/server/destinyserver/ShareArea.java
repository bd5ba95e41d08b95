// Stand-in for the app's REST server (written from the app's calls): sharing (ShareApi) and the
// contacts a group's creator may pick as managers (SisterGroupApi.inviteManagerList).
//   sisters-group/third-invite {shareID, type} -> CommonShareInfoBean: what a share shows (title,
//     text, image) and the links for the outside apps. Types as ShareHelper builds them: 1 and 2 a
//     sister group (invite to it), 3 a group's managers, 4 an invitation to create a group, 5 to 7
//     a friend room (shareID its id).
//   sisters-group/invite-manager-list {groupID, pageNum} -> InviteManagerBean {isEnd, userList}:
//     the plain members of the caller's group, a page at a time; only its creator asks.
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShareArea {
    private ShareArea() {}

    static void register(DestinyServer server) {
        server.on("sisters-group/third-invite", ShareArea::thirdInvite);
        server.on("sisters-group/invite-manager-list", ShareArea::inviteManagerList);
    }

    private static Map<String, Object> links(Call c, Account me, String what) {
        String url = c.server.getBaseUrl() + "share/" + what + "?userID=" + me.id;
        return Json.obj("qq", url + "&to=qq", "wechat", url + "&to=wechat", "friendOfCircle", url + "&to=moments");
    }

    static Object thirdInvite(Call c) throws ApiError {
        Account me = c.user();
        int type = c.integer("type", 4);
        String shareId = c.str("shareID", "");
        Map<String, Object> group = Json.obj("groupID", "", "groupName", "", "groupAvatar", "");
        Map<String, Object> room = Json.obj("roomID", "", "userID", 0, "nickname", "", "avatar", "",
                "rtcRoomID", "", "version", 0);
        String title;
        String content;
        String image;
        String what;
        if (type >= 1 && type <= 3) {
            GroupArea.Group g;
            try {
                g = c.state.groups.groups.get(Integer.parseInt(shareId.trim()));
            } catch (NumberFormatException e) {
                throw new ApiError(ErrorCodes.PARAM_INVALID, "The group id must be a number");
            }
            if (g == null) {
                throw new ApiError(GroupArea.GROUP_GONE, "This sister group has been disbanded");
            }
            if (g.role(me.id) == 0) {
                throw new ApiError(GroupArea.NOT_IN_GROUP, "You are no longer in this sister group");
            }
            group = Json.obj("groupID", String.valueOf(g.id), "groupName", g.name, "groupAvatar", g.avatar);
            title = me.nickname + " invites you to the sister group " + g.name;
            content = g.roles.size() + " members are chatting in " + g.name;
            image = g.avatar;
            what = "group/" + g.id;
        } else if (type >= 5 && type <= 7) {
            Map<String, Object> r;
            try {
                r = c.state.friendRooms.get(Integer.parseInt(shareId.trim()));
            } catch (NumberFormatException e) {
                throw new ApiError(ErrorCodes.PARAM_INVALID, "The room id must be a number");
            }
            Account creator = r == null ? null : c.state.account(String.valueOf(r.get("creatorID")));
            if (creator == null) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "This room is closed");
            }
            room = Json.obj("roomID", shareId.trim(), "userID", creator.id, "nickname", creator.nickname,
                    "avatar", creator.avatarUrl, "rtcRoomID", shareId.trim(), "version", 0);
            title = creator.nickname + "'s room";
            content = me.nickname + " invites you to " + creator.nickname + "'s room";
            image = creator.avatarUrl;
            what = "room/" + shareId.trim();
        } else if (type == 4) {
            title = me.nickname + " invites you to create a sister group";
            content = "Create your own sister group and make money together";
            image = me.avatarUrl;
            what = "create";
        } else {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "No such share");
        }
        return Json.obj("groupInfo", group, "roomInfoBO", room, "shareTitle", title, "shareContent", content,
                "shareImageWeb", image, "shareImage", image, "shareUrl", links(c, me, what));
    }

    static Object inviteManagerList(Call c) throws ApiError {
        Account me = c.user();
        GroupArea.Group g = GroupArea.myGroup(c, me);
        if (g.role(me.id) != GroupArea.CREATOR) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Only the creator can appoint managers");
        }
        int page = Math.max(1, c.integer("pageNum", 1));
        List<Account> members = new ArrayList<>();
        for (Integer id : g.roles.keySet()) {
            Account a = c.state.account(id);
            if (a != null && g.role(id) == GroupArea.MEMBER) {
                members.add(a);
            }
        }
        int from = Math.min(members.size(), (page - 1) * GroupArea.PAGE_SIZE);
        int to = Math.min(members.size(), from + GroupArea.PAGE_SIZE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : members.subList(from, to)) {
            list.add(GroupArea.memberBO(c.state, g, a));
        }
        return Json.obj("isEnd", to >= members.size(), "userList", list);
    }
}
