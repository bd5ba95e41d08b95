// Stand-in for the app's REST server (written from the app's calls): the user home and profile
// screens. Reporting a user (system-info/report-reason, system-info/report), choosing a school
// (system-info/search-school) and personal labels (user-info/personalized-label-list), and the
// rose man of a user, the one who gave her the most roses (chat/check-target,
// chat/become-guardian, user-info/guardian-rank), counted from the roses users gave each other,
// and the posts of one user (dynamic/user-dynamic-list), from DynamicArea's posts.
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserHomeArea {
    private UserHomeArea() {}

    static final String[] REPORT_REASONS = {"Spam or advertising", "Pornography", "Harassment", "Fraud", "Fake profile", "Other"};
    static final String[] SCHOOLS = {"Peking University", "Tsinghua University", "Fudan University", "Zhejiang University",
            "Nanjing University", "Wuhan University", "Sun Yat-sen University", "Shanghai Jiao Tong University"};
    static final String[] LABELS = {"Music", "Travel", "Movies", "Food", "Sports", "Reading", "Games", "Photography",
            "Pets", "Dancing"};
    static final int MAX_LABELS = 5;
    /** Roses of a super like (the price CheckTargetBean names). */
    static final int SUPER_LIKE_PRICE = 10;
    static final long DAY = 24L * 60 * 60 * 1000;

    static void register(DestinyServer server) {
        server.on("system-info/report-reason", UserHomeArea::reportReason);
        server.on("system-info/report", UserHomeArea::report);
        server.on("system-info/search-school", UserHomeArea::searchSchool);
        server.on("user-info/personalized-label-list", UserHomeArea::labels);
        server.on("chat/check-target", UserHomeArea::checkTarget);
        server.on("chat/become-guardian", UserHomeArea::becomeGuardian);
        server.on("user-info/guardian-rank", UserHomeArea::guardianRank);
        server.on("dynamic/user-dynamic-list", UserHomeArea::userDynamicList);
    }

    /** {} -> [ReportReasonBean {id, reason}]. */
    static Object reportReason(Call c) throws ApiError {
        c.user();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < REPORT_REASONS.length; i++) {
            list.add(Json.obj("id", i + 1, "reason", REPORT_REASONS[i]));
        }
        return list;
    }

    /**
     * {type, relationID (the user or post reported), reportID (a reason id), reportReason,
     * reportDetail, imageIDList} -> {}: kept on the reporter's account (profile "reports").
     */
    @SuppressWarnings("unchecked")
    static Object report(Call c) throws ApiError {
        Account me = c.user();
        String relation = c.required("relationID", "What you report");
        int reasonId = c.requiredInt("reportID", "The reason");
        if (reasonId < 1 || reasonId > REPORT_REASONS.length) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "No such reason");
        }
        List<Long> images = c.ids("imageIDList");
        for (Long id : images) {
            if (c.state.file(id) == null) {
                throw new ApiError(ErrorCodes.FILE_NOT_FOUND, "An image was not uploaded");
            }
        }
        List<Object> reports = (List<Object>) me.profile.computeIfAbsent("reports", k -> new ArrayList<>());
        reports.add(Json.obj("type", c.integer("type", 0), "relationID", relation, "reportID", reasonId,
                "reportReason", c.str("reportReason", REPORT_REASONS[reasonId - 1]),
                "reportDetail", c.str("reportDetail", ""), "imageIDList", images, "time", c.state.now()));
        return Json.obj();
    }

    /** {keyword} -> SearchSchoolBean {list [{id, name}]}: the schools whose name holds the keyword. */
    static Object searchSchool(Call c) throws ApiError {
        c.user();
        String keyword = c.str("keyword", "").trim().toLowerCase();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < SCHOOLS.length; i++) {
            if (SCHOOLS[i].toLowerCase().contains(keyword)) {
                list.add(Json.obj("id", i + 1, "name", SCHOOLS[i]));
            }
        }
        return Json.obj("list", list);
    }

    /** {} -> CategoryBean {categoryList [{name, isSelect}], maxSelectCounts}: isSelect for the caller's labels. */
    static Object labels(Call c) throws ApiError {
        Account me = c.user();
        List<Object> list = new ArrayList<>();
        for (String label : LABELS) {
            list.add(Json.obj("name", label, "isSelect", me.tags.contains(label)));
        }
        return Json.obj("categoryList", list, "maxSelectCounts", MAX_LABELS);
    }

    private static Account target(Call c, Account me) throws ApiError {
        Account target = c.state.account(c.required("targetUserID", "The user"));
        if (target == null) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        if (target.id == me.id) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You can't do this for yourself");
        }
        return target;
    }

    /** The givers of roses to the target, most roses first: [giverId, roses]. */
    private static List<int[]> ranking(State s, Account target) {
        List<int[]> rank = new ArrayList<>();
        for (Map.Entry<String, Integer> e : s.roses.entrySet()) {
            String[] ids = e.getKey().split("/");
            if (ids[1].equals(String.valueOf(target.id)) && e.getValue() > 0) {
                rank.add(new int[]{Integer.parseInt(ids[0]), e.getValue()});
            }
        }
        rank.sort((a, b) -> Integer.compare(b[1], a[1]));
        return rank;
    }

    /** Roses the user still has to give the target to become her rose man (0: already is). */
    private static int rosesToLead(State s, Account me, Account target) {
        List<int[]> rank = ranking(s, target);
        if (rank.isEmpty()) {
            return 1;
        }
        if (rank.get(0)[0] == me.id) {
            return 0;
        }
        return rank.get(0)[1] + 1 - s.rosesGiven(me.id, target.id);
    }

    /** {targetUserID} -> CheckTargetBean {roseCount: roses to become her rose man, superLikePrice, hasGuardian, userID}. */
    static Object checkTarget(Call c) throws ApiError {
        Account me = c.user();
        Account target = target(c, me);
        return Json.obj("roseCount", rosesToLead(c.state, me, target), "superLikePrice", SUPER_LIKE_PRICE,
                "hasGuardian", !ranking(c.state, target).isEmpty(), "userID", String.valueOf(target.id),
                "avatar", target.avatarUrl, "nickname", target.nickname);
    }

    /**
     * {targetUserID, roseCount} -> SuperLikeReturn {giftMessage {isRoseEnough, roseCount, ...},
     * targetUserOnlineStatus}: the roses go from the caller's coins to the target's earnings and
     * count for her rose man; when the coins fall short nothing moves and isRoseEnough is false.
     */
    static Object becomeGuardian(Call c) throws ApiError {
        Account me = c.user();
        Account target = target(c, me);
        int roses = c.requiredInt("roseCount", "The roses");
        if (roses <= 0) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "Give at least one rose");
        }
        boolean enough = me.coins >= roses;
        if (enough) {
            me.coins -= roses;
            target.earnings += roses;
            c.state.roses.merge(me.id + "/" + target.id, roses, Integer::sum);
        }
        Map<String, Object> gift = Json.obj("giftID", 0, "giftName", "Rose", "giftImage", "", "giftType", 0,
                "isEffectGift", false, "isRoseEnough", enough, "roseCount", roses, "rmbCount", 0);
        return Json.obj("giftMessage", gift, "targetUserOnlineStatus", target.online ? 1 : 0);
    }

    private static Map<String, Object> rankBO(State s, int[] entry, int place) {
        Account a = s.account(entry[0]);
        return Json.obj("userID", String.valueOf(entry[0]), "avatar", a == null ? "" : a.avatarUrl,
                "nickName", a == null ? "" : a.nickname, "roseCount", entry[1], "age", a == null ? 0 : a.age(s.now()),
                "gender", a == null ? 0 : a.gender, "rank", place, "days", 0, "level", 0, "avatarMarkUrl", "", "nameplateUrl", "");
    }

    /** {targetUserID} -> RoseManBillboardBean {firstRank, rank, myTarget, size}: the givers of roses to the target. */
    static Object guardianRank(Call c) throws ApiError {
        Account me = c.user();
        Account target = c.state.account(c.required("targetUserID", "The user"));
        if (target == null) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        List<int[]> ranking = ranking(c.state, target);
        List<Object> rest = new ArrayList<>();
        for (int i = 1; i < ranking.size(); i++) {
            rest.add(rankBO(c.state, ranking.get(i), i + 1));
        }
        return Json.obj("firstRank", ranking.isEmpty() ? null : rankBO(c.state, ranking.get(0), 1), "rank", rest,
                "myTarget", me.id == target.id ? 0 : rosesToLead(c.state, me, target), "size", ranking.size());
    }

    /** {targetUserID, pageNum} -> MainAccostRoomBean {list, pageNum (the next one), isEnd}: her posts, newest first. */
    static Object userDynamicList(Call c) throws ApiError {
        Account me = c.user();
        Account target = c.state.account(c.required("targetUserID", "The user"));
        if (target == null) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        int pageNum = Math.max(1, c.integer("pageNum", 1));
        List<DynamicArea.Post> posts = new ArrayList<>();
        for (int i = c.state.posts.size() - 1; i >= 0; i--) {
            DynamicArea.Post p = c.state.posts.get(i);
            if (!p.deleted && p.authorId == target.id) {
                posts.add(p);
            }
        }
        List<Object> list = new ArrayList<>();
        int from = (pageNum - 1) * DynamicArea.PAGE_SIZE;
        for (int i = from; i < posts.size() && i < from + DynamicArea.PAGE_SIZE; i++) {
            list.add(DynamicArea.postBO(c.state, posts.get(i), me));
        }
        return Json.obj("list", list, "pageNum", pageNum + 1, "isEnd", from + DynamicArea.PAGE_SIZE >= posts.size(),
                "recommendType", 0);
    }
}
