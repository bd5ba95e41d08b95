// Stand-in for the app's REST server (written from the app's calls): the message tab and its
// notices (UserApi user/user-message, user-info/intimacy-list-v2, user/talk-message; MainApiService
// chat/chat-user-list; NoticeApi notice/interactive-notice, system-info/system-notice; SisterGroupApi
// sisters-group/notice-list). Notices live in State (systemNotices, interactiveNotices,
// groupNotices by user id); reading a notice list from its start marks that kind read.
package destinyserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MessageArea {
    private MessageArea() {}

    static final int PAGE_SIZE = 20;
    static final String SYSTEM = "system";
    static final String INTERACTIVE = "interactive";
    static final String GROUP = "group";

    static void register(DestinyServer server) {
        server.on("user/user-message", MessageArea::userMessage);
        server.on("user/talk-message", MessageArea::talkMessage);
        server.on("user-info/intimacy-list-v2", MessageArea::intimacyList);
        server.on("chat/chat-user-list", MessageArea::chatUserList);
        server.on("notice/interactive-notice", MessageArea::interactiveNotice);
        server.on("system-info/system-notice", MessageArea::systemNotice);
        server.on("sisters-group/notice-list", MessageArea::groupNoticeList);
        server.on("user/user-search", MessageArea::userSearch);
    }

    // ---- what other areas and tests call ----

    /** Adds a system notice for the user (shown in the notice list and counted as unread). */
    static Map<String, Object> addSystemNotice(State s, int userId, String title, String content) {
        Map<String, Object> n = Json.obj("id", s.nextNoticeId++, "title", title, "content", content,
                "createTime", s.now());
        s.systemNotices.computeIfAbsent(userId, k -> new ArrayList<>()).add(n);
        return n;
    }

    /** Adds an interaction notice for the user: type (1 followed you, ...) from the other user. */
    static Map<String, Object> addInteractiveNotice(State s, int userId, int fromUserId, int type, String replyContent) {
        Map<String, Object> n = Json.obj("id", s.nextNoticeId++, "type", type, "fromUserID", fromUserId,
                "replyContent", replyContent == null ? "" : replyContent, "createTime", s.now());
        s.interactiveNotices.computeIfAbsent(userId, k -> new ArrayList<>()).add(n);
        return n;
    }

    // ---- the message tab ----

    /** OnlineUserBean of an account. */
    static Map<String, Object> onlineUser(State s, Account a) {
        return Json.obj("userID", String.valueOf(a.id), "avatar", a.avatarUrl, "nickName", a.nickname,
                "age", a.age(s.now()), "status", a.online ? 1 : 0, "guardianType", 0, "locate", a.locate,
                "realLocate", a.realLocate, "isRoseLove", false, "level", 0);
    }

    /** ChannelNoticeBO {title, noReadNum, time} of one kind, or null when the user has none. */
    static Map<String, Object> channelNotice(State s, Account me, String kind, List<Map<String, Object>> notices, String fallbackTitle) {
        if (notices == null || notices.isEmpty()) {
            return null;
        }
        long readAt = s.noticesReadAt.getOrDefault(me.id + "/" + kind, 0L);
        int unread = 0;
        for (Map<String, Object> n : notices) {
            if ((long) n.get("createTime") > readAt) {
                unread++;
            }
        }
        Map<String, Object> last = notices.get(notices.size() - 1);
        Object title = last.get("title");
        return Json.obj("title", title == null ? fallbackTitle : title, "noReadNum", unread,
                "time", (long) last.get("createTime"));
    }

    /**
     * {} -> HeaderDataBean {followList: the users the caller follows who are online, systemNotice,
     * interactiveNotice, groupNotice}.
     */
    static Object userMessage(Call c) throws ApiError {
        Account me = c.user();
        List<Map<String, Object>> follow = new ArrayList<>();
        for (int id : me.following) {
            Account a = c.state.account(id);
            if (a != null && a.online && !a.banned) {
                follow.add(onlineUser(c.state, a));
            }
        }
        return Json.obj("followList", follow,
                "systemNotice", channelNotice(c.state, me, SYSTEM, c.state.systemNotices.get(me.id), ""),
                "interactiveNotice", channelNotice(c.state, me, INTERACTIVE, c.state.interactiveNotices.get(me.id), ""),
                "groupNotice", channelNotice(c.state, me, GROUP, c.state.groupNotices.get(me.id), ""));
    }

    /** {userIDList: "1, 2" (comma separated)} -> OnlineUserListBean {list}; unknown ids are left out. */
    static Object talkMessage(Call c) throws ApiError {
        c.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : c.str("userIDList", "").split(",")) {
            Account a = c.state.account(id.trim());
            if (a != null) {
                list.add(onlineUser(c.state, a));
            }
        }
        return Json.obj("list", list);
    }

    /**
     * {pageNum} -> IntimacyUserListBean {userList, showRose, isEnd, pageNum}: the users the caller
     * follows who follow her back, the ones she gave the most roses to first.
     */
    static Object intimacyList(Call c) throws ApiError {
        Account me = c.user();
        int pageNum = Math.max(1, c.integer("pageNum", 1));
        List<Account> mutual = new ArrayList<>();
        for (int id : me.following) {
            Account a = c.state.account(id);
            if (a != null && a.following.contains(me.id)) {
                mutual.add(a);
            }
        }
        mutual.sort((x, y) -> Integer.compare(c.state.rosesGiven(me.id, y.id), c.state.rosesGiven(me.id, x.id)));
        List<Map<String, Object>> list = new ArrayList<>();
        int from = (pageNum - 1) * PAGE_SIZE;
        for (int i = from; i < mutual.size() && i < from + PAGE_SIZE; i++) {
            Account a = mutual.get(i);
            list.add(Json.obj("userID", String.valueOf(a.id), "avatar", a.avatarUrl, "nickName", a.nickname,
                    "status", a.online ? 1 : 0, "roseCount", c.state.rosesGiven(me.id, a.id),
                    "realLocate", a.realLocate, "gender", a.gender));
        }
        return Json.obj("userList", list, "showRose", true, "isEnd", from + PAGE_SIZE >= mutual.size(),
                "pageNum", pageNum);
    }

    /**
     * {targetUserIDList: "1,2"} -> MainFindObjectBean {list: MainFindObjectBO}: the cards of the
     * users who greeted the caller; a banned user comes back as isBlockedUser.
     */
    static Object chatUserList(Call c) throws ApiError {
        Account me = c.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : c.str("targetUserIDList", "").split(",")) {
            Account a = c.state.account(id.trim());
            if (a == null) {
                continue;
            }
            List<Map<String, Object>> images = new ArrayList<>();
            for (Long fileId : a.photoIds) {
                StoredFile f = c.state.file(fileId);
                if (f != null) {
                    images.add(Views.imageBO(f));
                }
            }
            list.add(Json.obj("status", a.online ? 1 : 0, "id", String.valueOf(a.id), "roomID", 0,
                    "userInfo", Views.homeInfo(c.state, a, me), "isSayHello", true, "imageList", images,
                    "isBlockedUser", a.banned, "isLike", 0, "roseNum", 0,
                    "onlineStatus", a.online ? 1 : 0, "flvUrl", "", "onlineStatusDesc", ""));
        }
        return Json.obj("list", list, "pageNum", 1, "isEnd", true);
    }

    // ---- search ----

    /**
     * {ID, nickname, pageNum} -> UserBean {list: UserBO, isEnd, pageNum}: with an ID, the user whose
     * public id (uuid) it is; else the users whose nickname holds the words (any case). Banned
     * users are never found.
     */
    static Object userSearch(Call c) throws ApiError {
        Account me = c.user();
        String id = c.str("ID", "").trim();
        String nickname = c.str("nickname", "").trim().toLowerCase(Locale.ROOT);
        int pageNum = Math.max(1, c.integer("pageNum", 1));
        if (id.isEmpty() && nickname.isEmpty()) {
            throw new ApiError(ErrorCodes.PARAM_MISSING, "Enter an ID or a nickname");
        }
        List<Account> found = new ArrayList<>();
        for (Account a : c.state.accounts.values()) {
            if (a.banned || a.id == me.id) {
                continue;
            }
            if (id.isEmpty() ? a.nickname.toLowerCase(Locale.ROOT).contains(nickname) : a.uuid.equals(id)) {
                found.add(a);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int from = (pageNum - 1) * PAGE_SIZE;
        for (int i = from; i < found.size() && i < from + PAGE_SIZE; i++) {
            Account a = found.get(i);
            list.add(Json.obj("userID", a.id, "userAvatar", a.avatarUrl, "nickName", a.nickname, "ID", a.uuid,
                    "gender", a.gender, "age", a.age(c.state.now()), "status", 0,
                    "authInfo", Views.authInfo(c.state, a), "level", 0, "avatar", a.avatarUrl,
                    "locate", a.locate, "avatarMarkUrl", "", "homosexual", 0));
        }
        return Json.obj("list", list, "isEnd", from + PAGE_SIZE >= found.size(), "pageNum", pageNum);
    }

    /** UserInfoBO with only what one user may see of another (no session, phone or token). */
    static Map<String, Object> publicUserInfo(Account a) {
        return Json.obj("id", String.valueOf(a.id), "uuid", a.uuid, "nickname", a.nickname, "avatar", a.avatarUrl,
                "gender", a.genderText());
    }

    // ---- notice lists (newest first, paged by tailID = the id of the last notice shown) ----

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int tailId, boolean[] end) {
        List<Map<String, Object>> newestFirst = new ArrayList<>(all);
        java.util.Collections.reverse(newestFirst);
        List<Map<String, Object>> out = new ArrayList<>();
        boolean started = tailId == 0;
        int i = 0;
        for (; i < newestFirst.size() && out.size() < PAGE_SIZE; i++) {
            Map<String, Object> n = newestFirst.get(i);
            if (started) {
                out.add(n);
            } else if (((Number) n.get("id")).intValue() == tailId) {
                started = true;
            }
        }
        end[0] = i >= newestFirst.size();
        return out;
    }

    private static int tail(List<Map<String, Object>> shown, int tailId) {
        return shown.isEmpty() ? tailId : ((Number) shown.get(shown.size() - 1).get("id")).intValue();
    }

    /** {tailID} -> InteractNoticeBean {noticeList: InteractNoticeBO, isEnd, tailID}. */
    static Object interactiveNotice(Call c) throws ApiError {
        Account me = c.user();
        int tailId = c.integer("tailID", 0);
        List<Map<String, Object>> all = c.state.interactiveNotices.getOrDefault(me.id, new ArrayList<>());
        boolean[] end = new boolean[1];
        List<Map<String, Object>> shown = page(all, tailId, end);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : shown) {
            Account from = c.state.account((int) n.get("fromUserID"));
            if (from == null) {
                continue;
            }
            list.add(Json.obj("id", String.valueOf(n.get("id")), "type", n.get("type"),
                    "userInfo", Json.obj("id", from.id, "avatar", from.avatarUrl, "nickname", from.nickname,
                            "level", 0, "avatarMarkUrl", ""),
                    "replyContent", n.get("replyContent"), "followStatus", FollowArea.status(me, from),
                    "postTimeStr", n.get("createTime"),
                    "relateInfo", Json.obj("friendRoomID", null, "inviteID", null, "time", null)));
        }
        if (tailId == 0) {
            c.state.noticesReadAt.put(me.id + "/" + INTERACTIVE, c.state.now());
        }
        return Json.obj("noticeList", list, "isEnd", end[0], "tailID", tail(shown, tailId));
    }

    /** {tailID} -> SystemNoticeBean {list: SystemNoticeBO {content, title, isRead, time (epoch seconds)}, isEnd, tailID}. */
    static Object systemNotice(Call c) throws ApiError {
        Account me = c.user();
        int tailId = c.integer("tailID", 0);
        List<Map<String, Object>> all = c.state.systemNotices.getOrDefault(me.id, new ArrayList<>());
        long readAt = c.state.noticesReadAt.getOrDefault(me.id + "/" + SYSTEM, 0L);
        boolean[] end = new boolean[1];
        List<Map<String, Object>> shown = page(all, tailId, end);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : shown) {
            long time = (long) n.get("createTime");
            list.add(Json.obj("content", n.get("content"), "title", n.get("title"), "isRead", time <= readAt,
                    "time", String.valueOf(time / 1000)));
        }
        if (tailId == 0) {
            c.state.noticesReadAt.put(me.id + "/" + SYSTEM, c.state.now());
        }
        return Json.obj("list", list, "isEnd", end[0], "tailID", tail(shown, tailId));
    }

    /** GroupNoticeBO of a group notice. */
    static Map<String, Object> groupNoticeBO(State s, Map<String, Object> n) {
        Account sender = n.get("sendUserID") == null ? null : s.account((int) n.get("sendUserID"));
        Account handler = n.get("dealUserID") == null ? null : s.account((int) n.get("dealUserID"));
        return Json.obj("type", n.get("type"), "applyID", n.get("id"), "title", n.get("title"),
                "content", n.get("content"), "groupName", n.get("groupName"),
                "createTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date((long) n.get("createTime"))),
                "sendUserInfo", sender == null ? null : publicUserInfo(sender),
                "relateInfo", Json.obj("status", n.get("status"),
                        "userInfo", handler == null ? null : publicUserInfo(handler)));
    }

    /**
     * {pageNum} -> GroupNoticeListBean {isEnd, noticeList: GroupNoticeBO, pageNum}; the first page
     * marks the group notices read.
     */
    static Object groupNoticeList(Call c) throws ApiError {
        Account me = c.user();
        int pageNum = Math.max(1, c.integer("pageNum", 1));
        List<Map<String, Object>> newestFirst = new ArrayList<>(c.state.groupNotices.getOrDefault(me.id, new ArrayList<>()));
        java.util.Collections.reverse(newestFirst);
        List<Map<String, Object>> list = new ArrayList<>();
        int from = (pageNum - 1) * PAGE_SIZE;
        for (int i = from; i < newestFirst.size() && i < from + PAGE_SIZE; i++) {
            list.add(groupNoticeBO(c.state, newestFirst.get(i)));
        }
        if (pageNum == 1) {
            c.state.noticesReadAt.put(me.id + "/" + GROUP, c.state.now());
        }
        return Json.obj("isEnd", from + PAGE_SIZE >= newestFirst.size(), "noticeList", list, "pageNum", pageNum);
    }
}
