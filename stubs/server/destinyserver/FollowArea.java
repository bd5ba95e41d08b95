// Stand-in for the app's REST server (written from the app's calls): follows (FollowApi,
// FriendApi user-info/follow-status). Follow status as the app reads it: 1 the caller follows the
// user, 2 not followed, 3 both follow each other.
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FollowArea {
    private FollowArea() {}

    static final int PAGE_SIZE = 20;

    static void register(DestinyServer server) {
        server.on("user/add-follow-user", FollowArea::addFollowUser);
        server.on("user/fans-list", FollowArea::fansList);
        server.on("user-info/follow-status", FollowArea::followStatus);
    }

    static int status(Account me, Account other) {
        if (!me.following.contains(other.id)) {
            return 2;
        }
        return other.following.contains(me.id) ? 3 : 1;
    }

    /** {targetUserID, type (1 follow, other unfollow)} -> FansFollowStatusBean {status}. */
    static Object addFollowUser(Call c) throws ApiError {
        Account me = c.user();
        Account target = c.state.account(c.required("targetUserID", "The user"));
        if (target == null || target.banned) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        if (target.id == me.id) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You can't follow yourself");
        }
        if (c.integer("type", 1) == 1) {
            if (me.following.add(target.id)) {
                MessageArea.addInteractiveNotice(c.state, target.id, me.id, 1, null); // "followed you"
            }
            target.fans.add(me.id);
        } else {
            me.following.remove(target.id);
            target.fans.remove(me.id);
        }
        return Json.obj("status", status(me, target));
    }

    /**
     * {targetUserID (0: the caller), type (1 whom they follow, other: their fans), pageNum (from 1)}
     * -> FansFollowBean {list: [{userID, userAvatar, nickname, status}], pageNum, isEnd}; status is
     * the caller's follow status towards each listed user.
     */
    static Object fansList(Call c) throws ApiError {
        Account me = c.user();
        String target = c.str("targetUserID", "0").trim();
        Account owner = target.isEmpty() || target.equals("0") ? me : c.state.account(target);
        if (owner == null) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        int pageNum = Math.max(1, c.integer("pageNum", 1));
        List<Integer> ids = new ArrayList<>(c.integer("type", 0) == 1 ? owner.following : owner.fans);
        java.util.Collections.reverse(ids); // newest first
        List<Map<String, Object>> list = new ArrayList<>();
        int from = (pageNum - 1) * PAGE_SIZE;
        for (int i = from; i < ids.size() && i < from + PAGE_SIZE; i++) {
            Account a = c.state.account(ids.get(i));
            if (a != null) {
                list.add(Json.obj("userID", a.id, "userAvatar", a.avatarUrl, "nickname", a.nickname,
                        "status", a.id == me.id ? 0 : status(me, a)));
            }
        }
        return Json.obj("list", list, "pageNum", pageNum, "isEnd", from + PAGE_SIZE >= ids.size());
    }

    /** {targetUserID} -> FollowStatusBean {followStatus}. */
    static Object followStatus(Call c) throws ApiError {
        Account me = c.user();
        Account target = c.state.account(c.required("targetUserID", "The user"));
        if (target == null) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        return Json.obj("followStatus", status(me, target));
    }
}
