// Stand-in for the app's REST server (written from the app's calls): the 1:1 chat area, the calls
// the chat screen makes when it opens and while it is used (ChatApi): open the chat
// (live/enter-chat), check a message before it is sent (chat/check-message), the rose balance
// (wallet/rose-count), send a gift (wallet/send-gift-V2), send a "ding" nudge (wallet/send-ding) and
// the gifts a user sent me that I have not opened yet (system-info/received-gift-list-V2, opened with
// system-info/receive-gift-V2), and putting a greeting card aside (home/deal-user-card,
// home/girl-deal-card). Roses are the account's coins.
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChatArea {
    private ChatArea() {}

    /** A super like gives the partner this gift (a Heart). */
    static final int SUPER_LIKE_GIFT_ID = 2;
    /**
     * The gift bags on offer: id, name, the pursuit day they are meant for, label, label colour and
     * their content as {giftID, count} pairs; a bag costs the roses of its gifts.
     */
    static final Object[][] GIFT_BOXES = {
            {"1", "Sweet start", 1, "First day", "#FF3355", new int[][]{{2, 3}, {1, 10}}},
            {"2", "True devotion", 7, "A week", "#8E44AD", new int[][]{{3, 2}, {4, 1}}},
    };

    /** Pursuers shown per page of user/pursuit-list. */
    static final int PURSUERS_PER_PAGE = 12;

    /** What a ding costs, in roses (DingConfigBO.roseCount). */
    static final int DING_PRICE = 17;

    static void register(DestinyServer server) {
        server.on("live/enter-chat", ChatArea::enterChat);
        server.on("chat/check-message", ChatArea::checkMessage);
        server.on("wallet/rose-count", ChatArea::roseCount);
        server.on("wallet/send-gift-V2", ChatArea::sendGift);
        server.on("wallet/send-ding", ChatArea::sendDing);
        server.on("system-info/received-gift-list-V2", ChatArea::receivedGiftList);
        server.on("system-info/receive-gift-V2", ChatArea::receiveGift);
        server.on("chat/super-like", ChatArea::superLike);
        server.on("user/pursuit-list", ChatArea::pursuitList);
        server.on("chat/all-gift-box", ChatArea::allGiftBoxes);
        server.on("chat/send-gift-box", ChatArea::sendGiftBox);
        server.on("home/deal-user-card", ChatArea::dealCard);
        server.on("home/girl-deal-card", ChatArea::dealCard);
    }

    /** The greeting cards each user put aside, as "me/them" (home/deal-user-card, home/girl-deal-card). */
    private static final Map<State, java.util.Set<String>> DEALT = new java.util.WeakHashMap<>();

    /** {targetUserID, type} -> CheckMessageReturnBean {roseCount}: I put aside that user's greeting card. */
    static Object dealCard(Call c) throws ApiError {
        Account me = c.user();
        Account target = target(c, me);
        DEALT.computeIfAbsent(c.state, s -> new java.util.HashSet<>()).add(me.id + "/" + target.id);
        return Json.obj("roseCount", me.coins, "authInfo", new ArrayList<>());
    }

    private static Account target(Call c, Account me) throws ApiError {
        Account target = c.state.account(c.required("targetUserID", "The user"));
        if (target == null) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        if (target.id == me.id) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You can't chat with yourself");
        }
        return target;
    }

    /** 1 following, 2 not following (the chat title shows the follow button for 2). */
    private static int followStatus(Account me, Account target) {
        return me.following.contains(target.id) ? 1 : 2;
    }

    /**
     * {targetUserID} -> EnterChatBean: the partner's gender, online and follow state, video-date
     * price and whether they take video calls, my roses and my own state (1 normal, 2 banned), and
     * the ding price, and the partner's greeting (shown when the chat is still empty). While the
     * partner is live: her room (seen blurred) and that she may be asked to show herself unblurred
     * (mysteryStatus 1, mysteryConfig), and once she agreed, since when (seconds). While a video
     * date rings or runs between us: isDating, its room (datingRoomInfo, whose creator is the caller),
     * who pays and who earns, how long it has run and the reasons a rating may give.
     */
    static Object enterChat(Call c) throws ApiError {
        Account me = c.user();
        Account target = target(c, me);
        Map<String, Object> bean = Json.obj(
                "payUserID", 0,
                "incomeUserID", 0,
                "roseCount", me.coins,
                "lock", false,
                "targetUserGender", target.gender,
                "targetUserStatus", 0,
                "isDating", false,
                "dingConfig", Json.obj("roseCount", DING_PRICE, "price", DING_PRICE),
                "mysteryStatus", 0,
                "isCanSendDing", true,
                "userStatus", me.banned ? 2 : 1,
                "followStatus", followStatus(me, target),
                "isAllowVideoChat", target.allowVideoChat,
                "videoDatingPrice", target.videoDatingPrice,
                "freeVideoDatingTimes", 0,
                "incomeMoney", 0);
        bean.put("intimacyContent", "");
        bean.put("salutatoryText", target.salutatory);
        LiveArea.LiveRoom room = LiveArea.liveRoomOf(c, target.id);
        if (room != null) {
            bean.put("targetUserStatus", 1);
            bean.put("roomInfo", LiveArea.roomInfo(c, room, me));
            bean.put("mysteryStatus", 1);
        }
        bean.put("mysteryConfig", LiveArea.mysteryConfig());
        LiveArea.Mystery mystery = LiveArea.mysteryBetween(c, me.id, target.id);
        if (mystery != null && mystery.status == LiveArea.Mystery.AGREED) {
            bean.put("mysteryID", mystery.id);
            bean.put("mysteryStartTime", mystery.startTime / 1000);
            bean.put("mysteryCreateUserID", String.valueOf(me.id));
        }
        Map<String, Object> date = LiveArea.datingRoomBetween(c, me, target);
        if (date != null) {
            boolean iCall = String.valueOf(me.id).equals(date.get("creatorID"));
            bean.put("isDating", true);
            bean.put("datingRoomInfo", date);
            bean.put("payUserID", iCall ? me.id : target.id);
            bean.put("incomeUserID", iCall ? target.id : me.id);
            bean.put("duration", ((Number) date.get("hasDatingTime")).longValue() * 1000);
            bean.put("feedbackInfo", LiveArea.FEEDBACK_REASONS);
        }
        return bean;
    }

    /**
     * {targetUserID, messageType, isGetAuth} -> CheckMessageReturnBean: whether the message may go.
     * A banned sender or partner is refused; messages cost nothing here, so none is billed. Who
     * wrote to whom is kept (DynamicArea's greeting flags).
     */
    static Object checkMessage(Call c) throws ApiError {
        Account me = c.user();
        Account target = target(c, me);
        if (me.banned) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Your account is banned");
        }
        if (target.banned) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "This user can't receive messages");
        }
        c.integer("messageType", 0);
        c.state.messaged.add(me.id + "/" + target.id);
        return Json.obj(
                "identity", me.gender == 1 ? 2 : 1,
                "isBillingMsg", false,
                "isFreeMsg", true,
                "payCoin", 0,
                "roseCount", me.coins,
                "incomeMoney", 0,
                "authInfo", new ArrayList<>());
    }

    /** {} -> RoseBalanceBean {roseCount}. */
    static Object roseCount(Call c) throws ApiError {
        return Json.obj("roseCount", c.user().coins);
    }

    /**
     * {targetUserID, giftID, giftNum} -> SuperLikeReturn {giftMessage, targetUserOnlineStatus}. The
     * gift costs its roses times the count. When my roses fall short nothing is sent and
     * giftMessage.isRoseEnough is false (the app then opens the charge page); otherwise the roses
     * move to the partner's earnings and intimacy, and the gift waits for the partner to open it.
     */
    static Object sendGift(Call c) throws ApiError {
        Account me = c.user();
        Account target = target(c, me);
        int giftId = c.requiredInt("giftID", "The gift");
        int num = c.integer("giftNum", 1);
        if (num <= 0) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "The gift count must be at least 1");
        }
        Map<String, Object> gift = c.state.gift(giftId);
        if (gift == null) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "This gift is not available");
        }
        int price = ((Number) gift.get("roseCount")).intValue() * num;
        boolean enough = me.coins >= price;
        Map<String, Object> message = giftMessage(gift, enough, price);
        if (enough) {
            me.coins -= price;
            target.earnings += price;
            c.state.roses.merge(me.id + "/" + target.id, price, Integer::sum);
            synchronized (c.state.giftRecords) {
                int recordId = c.state.giftRecords.size() + 1;
                c.state.giftRecords.add(Json.obj(
                        "id", giftId,
                        "giftRecordID", recordId,
                        "giftName", gift.get("name"),
                        "sendUserID", me.id,
                        "receiveUserID", target.id,
                        "nickname", me.nickname,
                        "roseCount", price,
                        "giftImage", gift.get("imageUrl"),
                        "giftGifUrl", gift.get("giftGifUrl"),
                        "fullGiftGifUrl", gift.get("fullGiftGifUrl"),
                        "localPath", "",
                        "num", num,
                        "time", c.state.now(),
                        "received", false));
            }
        }
        return Json.obj("giftMessage", message, "targetUserOnlineStatus", target.online ? 1 : 0);
    }

    /**
     * {targetUserID, needShowTip} -> {roseCount}: my roses left. A ding costs DING_PRICE roses;
     * short of them the answer is BALANCE_SHORT.
     */
    static Object sendDing(Call c) throws ApiError {
        Account me = c.user();
        Account target = target(c, me);
        if (me.coins < DING_PRICE) {
            throw new ApiError(ErrorCodes.BALANCE_SHORT, "Not enough roses to send a ding");
        }
        me.coins -= DING_PRICE;
        target.earnings += DING_PRICE;
        c.state.roses.merge(me.id + "/" + target.id, DING_PRICE, Integer::sum);
        return Json.obj("roseCount", me.coins);
    }

    /**
     * {targetUserID} -> ReceiveGiftListBean {giftList}: the gifts that user sent me and I have not
     * opened (BigGiftBo fields).
     */
    static Object receivedGiftList(Call c) throws ApiError {
        Account me = c.user();
        Account from = target(c, me);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (c.state.giftRecords) {
            for (Map<String, Object> r : c.state.giftRecords) {
                if (((Number) r.get("sendUserID")).intValue() == from.id
                        && ((Number) r.get("receiveUserID")).intValue() == me.id
                        && !Boolean.TRUE.equals(r.get("received"))) {
                    list.add(r);
                }
            }
        }
        return Json.obj("giftList", list);
    }

    /** {giftRecordID} -> nothing: I opened that gift. Someone else's gift is not found. */
    static Object receiveGift(Call c) throws ApiError {
        Account me = c.user();
        int recordId = c.requiredInt("giftRecordID", "The gift");
        synchronized (c.state.giftRecords) {
            for (Map<String, Object> r : c.state.giftRecords) {
                if (((Number) r.get("giftRecordID")).intValue() == recordId
                        && ((Number) r.get("receiveUserID")).intValue() == me.id) {
                    r.put("received", true);
                    return null;
                }
            }
        }
        throw new ApiError(ErrorCodes.NOT_FOUND, "This gift is not there");
    }

    /**
     * {source, targetUserID, isGetAuth} -> SuperLikeReturn {giftMessage, textMessage,
     * targetUserOnlineStatus}: a super like gives the partner the super-like gift, paid like a
     * gift; short of roses nothing is given and giftMessage.isRoseEnough is false. textMessage is the
     * check of the greeting text the app then sends.
     */
    static Object superLike(Call c) throws ApiError {
        Account me = c.user();
        Account target = target(c, me);
        if (me.banned) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Your account is banned");
        }
        Map<String, Object> gift = c.state.gift(SUPER_LIKE_GIFT_ID);
        int price = ((Number) gift.get("roseCount")).intValue();
        boolean enough = me.coins >= price;
        Map<String, Object> message = giftMessage(gift, enough, price);
        message.put("giveGiftText", "You super liked " + target.nickname);
        message.put("getGiftText", me.nickname + " super liked you");
        if (!enough) {
            return Json.obj("giftMessage", message, "targetUserOnlineStatus", target.online ? 1 : 0);
        }
        me.coins -= price;
        target.earnings += price;
        c.state.roses.merge(me.id + "/" + target.id, price, Integer::sum);
        synchronized (c.state.giftRecords) {
            c.state.giftRecords.add(Json.obj(
                    "id", SUPER_LIKE_GIFT_ID,
                    "giftRecordID", c.state.giftRecords.size() + 1,
                    "giftName", gift.get("name"),
                    "sendUserID", me.id,
                    "receiveUserID", target.id,
                    "nickname", me.nickname,
                    "roseCount", price,
                    "giftImage", gift.get("imageUrl"),
                    "giftGifUrl", gift.get("giftGifUrl"),
                    "fullGiftGifUrl", gift.get("fullGiftGifUrl"),
                    "localPath", "",
                    "num", 1,
                    "time", c.state.now(),
                    "received", false));
        }
        Map<String, Object> text = Json.obj(
                "identity", me.gender == 1 ? 2 : 1,
                "isBillingMsg", false,
                "isFreeMsg", true,
                "payCoin", 0,
                "roseCount", me.coins,
                "incomeMoney", 0,
                "authInfo", new ArrayList<>());
        return Json.obj("giftMessage", message, "textMessage", text,
                "targetUserOnlineStatus", target.online ? 1 : 0);
    }

    /** PursuitMemberInfo of a user; days: since their first gift to the pursued user (1 = today). */
    private static Map<String, Object> pursuer(Call c, Account a, Account pursued) {
        long first = 0;
        synchronized (c.state.giftRecords) {
            for (Map<String, Object> r : c.state.giftRecords) {
                if (((Number) r.get("sendUserID")).intValue() == a.id
                        && ((Number) r.get("receiveUserID")).intValue() == pursued.id) {
                    first = ((Number) r.get("time")).longValue();
                    break;
                }
            }
        }
        int days = first == 0 ? 1 : (int) ((c.state.now() - first) / 86_400_000L) + 1;
        return Json.obj("userID", a.id, "avatar", a.avatarUrl, "nickname", a.nickname, "gender", a.gender,
                "days", days, "level", 1, "nameplateUrl", "", "avatarMarkUrl", "");
    }

    /**
     * {targetUserID, pageNum (from 1)} -> PursuitListBean {targetUser, firstRank, pursuitList,
     * pageNum, isEnd}: the users who gave the target roses, most roses first; firstRank is the
     * first of them (null when nobody has).
     */
    static Object pursuitList(Call c) throws ApiError {
        c.user();
        Account target = c.state.account(c.required("targetUserID", "The user"));
        if (target == null) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        int page = Math.max(1, c.integer("pageNum", 1));
        List<Map.Entry<String, Integer>> given = new ArrayList<>();
        synchronized (c.state.roses) {
            for (Map.Entry<String, Integer> e : c.state.roses.entrySet()) {
                if (e.getKey().endsWith("/" + target.id) && e.getValue() > 0) {
                    given.add(Map.entry(e.getKey(), e.getValue()));
                }
            }
        }
        given.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<String, Integer> e : given) {
            Account a = c.state.account(e.getKey().substring(0, e.getKey().indexOf('/')));
            if (a != null) {
                all.add(pursuer(c, a, target));
            }
        }
        int from = Math.min(all.size(), (page - 1) * PURSUERS_PER_PAGE);
        int to = Math.min(all.size(), from + PURSUERS_PER_PAGE);
        Map<String, Object> bean = Json.obj(
                "targetUser", Json.obj("userID", target.id, "avatar", target.avatarUrl, "nickname", target.nickname,
                        "gender", target.gender, "days", 0, "level", 1, "nameplateUrl", "", "avatarMarkUrl", ""),
                "pursuitList", new ArrayList<>(all.subList(from, to)),
                "pageNum", page,
                "isEnd", to >= all.size());
        bean.put("firstRank", all.isEmpty() ? null : all.get(0));
        return bean;
    }

    /** The giftMessage of a catalogue gift sent for these roses. */
    private static Map<String, Object> giftMessage(Map<String, Object> gift, boolean enough, int price) {
        return Json.obj(
                "giftID", gift.get("id"),
                "giftName", gift.get("name"),
                "giftImage", gift.get("imageUrl"),
                "giftType", 0,
                "isEffectGift", false,
                "isRoseEnough", enough,
                "roseCount", price,
                "rmbCount", 0);
    }

    private static Map<String, Object> catalogueGift(Call c, int giftId) {
        Map<String, Object> gift = c.state.gift(giftId);
        if (gift == null) {
            throw new IllegalStateException("no gift " + giftId);
        }
        return gift;
    }

    private static int boxPrice(Call c, Object[] box) {
        int price = 0;
        for (int[] item : (int[][]) box[5]) {
            price += ((Number) catalogueGift(c, item[0]).get("roseCount")).intValue() * item[1];
        }
        return price;
    }

    private static Map<String, Object> image(Object url) {
        return Json.obj("url", url, "width", 64, "height", 64, "status", 1);
    }

    /** {} -> GiftBoxBean {giftBoxList: [GiftBoxList], giftDetail}. */
    static Object allGiftBoxes(Call c) throws ApiError {
        c.user();
        List<Map<String, Object>> boxes = new ArrayList<>();
        for (Object[] box : GIFT_BOXES) {
            List<String> names = new ArrayList<>();
            List<Map<String, Object>> details = new ArrayList<>();
            int sn = 0;
            for (int[] item : (int[][]) box[5]) {
                Map<String, Object> g = catalogueGift(c, item[0]);
                names.add(g.get("name") + " x" + item[1]);
                details.add(Json.obj("id", item[0], "name", g.get("name"), "giftImage", image(g.get("imageUrl")),
                        "num", item[1], "roseCount", g.get("roseCount"), "sn", ++sn));
            }
            Object cover = catalogueGift(c, ((int[][]) box[5])[0][0]).get("imageUrl");
            boxes.add(Json.obj(
                    "id", box[0],
                    "name", box[1],
                    "day", box[2],
                    "labelName", box[3],
                    "labelColor", box[4],
                    "giftImage", image(cover),
                    "roseCount", boxPrice(c, box),
                    "backendImage", image(cover),
                    "giftList", names,
                    "giftBoxInfo", Json.list(Json.obj("day", box[2], "giftInfoList", details, "giftRecordID", 0,
                            "nickname", "", "title", box[1], "giftDetailList", details))));
        }
        return Json.obj("giftBoxList", boxes, "giftDetail", "Give her a gift bag every day you pursue her");
    }

    /**
     * {giftBagID, targetUserID} -> GiftBoxMessageBean {giftMessage, targetUserOnlineStatus}: the
     * bag's gifts go to the target like gifts sent one by one; short of roses nothing is given and
     * giftMessage.isRoseEnough is false.
     */
    static Object sendGiftBox(Call c) throws ApiError {
        Account me = c.user();
        Account target = target(c, me);
        String bagId = c.required("giftBagID", "The gift bag");
        Object[] box = null;
        for (Object[] b : GIFT_BOXES) {
            if (b[0].equals(bagId)) {
                box = b;
            }
        }
        if (box == null) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "This gift bag is not available");
        }
        int price = boxPrice(c, box);
        boolean enough = me.coins >= price;
        Object cover = catalogueGift(c, ((int[][]) box[5])[0][0]).get("imageUrl");
        Map<String, Object> message = Json.obj("isRoseEnough", enough, "giftID", 0, "giftName", box[1],
                "giftImage", image(cover), "giftType", 0, "roseCount", price, "rmbCount", 0, "giftRecordID", 0,
                "getGiftText", "", "giveGiftText", "", "giftContent", "");
        if (enough) {
            me.coins -= price;
            target.earnings += price;
            c.state.roses.merge(me.id + "/" + target.id, price, Integer::sum);
            synchronized (c.state.giftRecords) {
                for (int[] item : (int[][]) box[5]) {
                    Map<String, Object> g = catalogueGift(c, item[0]);
                    c.state.giftRecords.add(Json.obj(
                            "id", item[0],
                            "giftRecordID", c.state.giftRecords.size() + 1,
                            "giftName", g.get("name"),
                            "sendUserID", me.id,
                            "receiveUserID", target.id,
                            "nickname", me.nickname,
                            "roseCount", ((Number) g.get("roseCount")).intValue() * item[1],
                            "giftImage", g.get("imageUrl"),
                            "giftGifUrl", g.get("giftGifUrl"),
                            "fullGiftGifUrl", g.get("fullGiftGifUrl"),
                            "localPath", "",
                            "num", item[1],
                            "time", c.state.now(),
                            "received", false));
                }
            }
        }
        return Json.obj("giftMessage", message, "targetUserOnlineStatus", target.online ? 1 : 0);
    }
}
