// Stand-in for the app's REST server (written from the app's calls): the 1:1 chat area, the calls
// the chat screen makes when it opens and while it is used (ChatApi): open the chat
// (live/enter-chat), check a message before it is sent (chat/check-message), the rose balance
// (wallet/rose-count), send a gift (wallet/send-gift-V2), send a "ding" nudge (wallet/send-ding) and
// the gifts a user sent me that I have not opened yet (system-info/received-gift-list-V2, opened with
// system-info/receive-gift-V2). Roses are the account's coins.
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChatArea {
    private ChatArea() {}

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
     * the ding price. No call or room is running, so the room fields stay empty.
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
        bean.put("salutatoryText", "");
        return bean;
    }

    /**
     * {targetUserID, messageType, isGetAuth} -> CheckMessageReturnBean: whether the message may go.
     * A banned sender or partner is refused; messages cost nothing here, so none is billed.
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
        Map<String, Object> gift = null;
        for (Map<String, Object> g : c.state.gifts) {
            if (((Number) g.get("id")).intValue() == giftId) {
                gift = g;
            }
        }
        if (gift == null) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "This gift is not available");
        }
        int price = ((Number) gift.get("roseCount")).intValue() * num;
        boolean enough = me.coins >= price;
        Map<String, Object> message = Json.obj(
                "giftID", giftId,
                "giftName", gift.get("name"),
                "giftImage", gift.get("imageUrl"),
                "giftType", 0,
                "isEffectGift", false,
                "isRoseEnough", enough,
                "roseCount", price,
                "rmbCount", 0);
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
                        "received", false));
            }
        }
        return Json.obj("giftMessage", message, "targetUserOnlineStatus", target.online ? 1 : 0);
    }

    /**
     * {targetUserID, needShowTip} -> nothing. A ding costs DING_PRICE roses; short of them the
     * answer is BALANCE_SHORT.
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
        return null;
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
}
