// Stand-in for the app's REST server (written from the app's calls): the Mine tab's area: the
// customer-service IM account (kefu/wy-id), the Google Play coin list with the caller's balance
// (wallet/android-coin-list), the VIP products (user/my-vip-detail), placing a Google Play coin
// order (trade/android-google-play-place-order-coin) and confirming its purchase
// (trade/android-confirm-google-play-transaction-coin). Purchases are not verified here: there is
// no Play billing service behind this stand-in, so every confirmation is refused and no coins are
// credited.
// Also the rest of the Mine tab and its screens: the rose prices a user charges
// (wallet/rose-choose-list, wallet/rose-config-change), feedback (system-info/user-feedback,
// system-info/feedback-list), the housekeeper's WeChat id (kefu/exclusive-housekeeper), the
// balances (user/flower-count), avatar frames and cars (system-info/decoration-list,
// decoration-buy, decoration-choose), earnings and withdrawal (wallet/income-record,
// wallet/wallet-account, wallet/add-account, wallet/apply-withdraw), the wine cabinet and its
// records (wine/my-wine-cabinet, wine/wine-income-spend-details), the coin records
// (wallet/recharge-record), the table records (live/video-dating-record), the black member VIP
// (trade/black-member-info, trade/buy-black-member-by-rose, trade/place-order,
// trade/buy-black-member, wallet/recharge) and the failed-recharge questionnaire
// (trade/save-questionnaire, rewarded with roses; the coin list tells when to ask it), the steps of
// a Play payment the app reports (trade/payment-product-status, open-payment-status,
// payment-result-status) and the line records drawn from the online reports (rtc-room/online-list).
// WeChat and Alipay are not rebuilt either: an order placed for them stays unpaid, so what it would
// buy is refused.
package destinyserver;

import com.netease.nimlib.sdk.standin.NimStandIn;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MineArea {
    private MineArea() {}

    /** The NIM account that answers as customer service, unless a test sets settings.kefuWyID. */
    static final String DEFAULT_KEFU_ACCOUNT = "destiny_kefu";

    /** Play products on sale: product id, price (USD), coins. */
    static final Object[][] COIN_PRODUCTS = {
            {"coin_60", 0.99f, 60}, {"coin_300", 4.99f, 300}, {"coin_600", 9.99f, 600}, {"coin_1800", 29.99f, 1800}};

    /** VIP products: type, product id, description, price (coins), days. */
    static final Object[][] VIP_PRODUCTS = {
            {"month", "vip_month", "VIP for 30 days", 300, 30}, {"quarter", "vip_quarter", "VIP for 90 days", 800, 90}};

    static void register(DestinyServer server) {
        server.on("kefu/wy-id", MineArea::kefuWyId);
        server.on("wallet/android-coin-list", MineArea::coinList);
        server.on("user/my-vip-detail", MineArea::vipDetail);
        server.on("trade/android-google-play-place-order-coin", MineArea::placeGooglePlayOrder);
        server.on("trade/android-confirm-google-play-transaction-coin", MineArea::confirmGooglePlay);
        server.on("wallet/rose-choose-list", MineArea::roseChooseList);
        server.on("wallet/rose-config-change", MineArea::roseConfigChange);
        server.on("system-info/user-feedback", MineArea::userFeedback);
        server.on("system-info/feedback-list", MineArea::feedbackList);
        server.on("kefu/exclusive-housekeeper", MineArea::exclusiveHousekeeper);
        server.on("user/flower-count", MineArea::flowerCount);
        server.on("system-info/decoration-list", MineArea::decorationList);
        server.on("system-info/decoration-buy", MineArea::decorationBuy);
        server.on("system-info/decoration-choose", MineArea::decorationChoose);
        server.on("wallet/income-record", MineArea::incomeRecord);
        server.on("wallet/wallet-account", MineArea::walletAccount);
        server.on("wallet/add-account", MineArea::addAccount);
        server.on("wallet/apply-withdraw", MineArea::applyWithdraw);
        server.on("wine/my-wine-cabinet", MineArea::myWineCabinet);
        server.on("wine/wine-income-spend-details", MineArea::wineRecords);
        server.on("wallet/recharge-record", MineArea::rechargeRecord);
        server.on("live/video-dating-record", MineArea::tableRecords);
        server.on("trade/black-member-info", MineArea::blackMemberInfo);
        server.on("trade/buy-black-member-by-rose", MineArea::buyBlackMemberByRose);
        server.on("trade/place-order", MineArea::placeOrder);
        server.on("trade/buy-black-member", MineArea::buyBlackMember);
        server.on("wallet/recharge", MineArea::recharge);
        server.on("trade/save-questionnaire", MineArea::saveQuestionnaire);
        server.on("rtc-room/online-list", MineArea::onlineList);
        server.on("trade/payment-product-status", c -> paymentStatus(c, "productStatus"));
        server.on("trade/open-payment-status", c -> paymentStatus(c, "openStatus"));
        server.on("trade/payment-result-status", c -> paymentStatus(c, "resultStatus"));
    }

    /** Online reports further apart than this end one online stretch (line record). */
    static final long ONLINE_GAP = 10L * 60 * 1000;

    /**
     * {pageNum} -> LineRecordBean {isEnd, dataList [RecordListBO {date, onlineList [OnlineListBO
     * {time, startTimestamp, endTimestamp, duration}]}]}: the caller's stretches online, told by the
     * app's periodic online reports, grouped by day, newest day first.
     */
    static Object onlineList(Call c) throws ApiError {
        Account me = c.user();
        int page = Math.max(1, c.integer("pageNum", 1));
        List<long[]> stretches = new ArrayList<>();
        synchronized (me.onlineReports) {
            for (Map<String, Object> report : me.onlineReports) {
                long t = ((Number) report.get("time")).longValue();
                long[] last = stretches.isEmpty() ? null : stretches.get(stretches.size() - 1);
                if (last != null && t - last[1] <= ONLINE_GAP) {
                    last[1] = t;
                } else {
                    stretches.add(new long[]{t, t});
                }
            }
        }
        java.text.SimpleDateFormat dayFormat = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        java.text.SimpleDateFormat timeFormat = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US);
        LinkedHashMap<String, List<Object>> byDay = new LinkedHashMap<>();
        LinkedHashMap<String, Long> dayStart = new LinkedHashMap<>();
        for (int i = stretches.size() - 1; i >= 0; i--) {
            long[] st = stretches.get(i);
            String day = dayFormat.format(new java.util.Date(st[0]));
            dayStart.putIfAbsent(day, st[0]);
            long minutes = (st[1] - st[0]) / 60000;
            byDay.computeIfAbsent(day, k -> new ArrayList<>()).add(Json.obj(
                    "time", timeFormat.format(new java.util.Date(st[0])), "startTimestamp", st[0],
                    "endTimestamp", st[1], "duration", minutes + " min"));
        }
        List<Object> days = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byDay.entrySet()) {
            days.add(Json.obj("date", dayStart.get(e.getKey()), "onlineList", e.getValue()));
        }
        List<Object> pageOf = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < days.size() && pageOf.size() < PAGE_SIZE; i++) {
            pageOf.add(days.get(i));
        }
        return Json.obj("isEnd", isEnd(days.size(), page), "dataList", pageOf);
    }

    /**
     * Seeds one table (video dating) record of a user with a peer, as the dating service writes
     * it when a date ends; type 1, content as given.
     */
    public static void addTableRecord(DestinyServer server, int userId, int peerId, String content) {
        State s = server.state();
        Account peer = s.account(peerId);
        synchronized (s.mine.tableRecords) {
            List<Map<String, Object>> records = s.mine.tableRecords.computeIfAbsent(userId, k -> new ArrayList<>());
            records.add(Json.obj("recordID", records.size() + 1, "type", 1, "content", content, "time", s.now(),
                    "userInfo", Json.obj("userID", peer.id, "nickname", peer.nickname, "avatar", peer.avatarUrl,
                            "age", peer.age(s.now()), "locate", peer.locate == null ? "" : peer.locate,
                            "gender", peer.gender, "nameplateUrl", null, "userIsExperienceFreeTable", false,
                            "country", ""),
                    "isCallback", false));
        }
    }

    /** What tests may read of the Mine state: the user's Google Play orders, oldest first (copies). */
    public static List<Map<String, Object>> coinOrders(DestinyServer server, int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (server.state().coinOrders) {
            for (Map<String, Object> order : server.state().coinOrders.values()) {
                if (Integer.valueOf(userId).equals(order.get("userID"))) {
                    out.add(new LinkedHashMap<>(order));
                }
            }
        }
        return out;
    }

    /** What tests may read of the Mine state: the user's WeChat / Alipay orders, oldest first (copies). */
    public static List<Map<String, Object>> payOrders(DestinyServer server, int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> order : server.state().mine.payOrders.values()) {
            if (Integer.valueOf(userId).equals(order.get("userID"))) {
                out.add(new LinkedHashMap<>(order));
            }
        }
        return out;
    }

    /** What tests may read of the Mine state: the user's questionnaire answers (copies). */
    public static List<Map<String, Object>> questionnaires(DestinyServer server, int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : server.state().mine.questionnaires) {
            if (Integer.valueOf(userId).equals(q.get("userID"))) {
                out.add(new LinkedHashMap<>(q));
            }
        }
        return out;
    }

    /**
     * {serverOrderId, status: 1 done, 2 failed, 3 cancelled, message} -> {}: how far the Play
     * billing flow of the caller's coin order got (the product query, opening the flow, its result).
     */
    static Object paymentStatus(Call c, String step) throws ApiError {
        Account me = c.user();
        String id = String.valueOf(c.requiredInt("serverOrderId", "serverOrderId"));
        int status = c.requiredInt("status", "status");
        synchronized (c.state.coinOrders) {
            Map<String, Object> order = c.state.coinOrders.get(id);
            if (order == null || !Integer.valueOf(me.id).equals(order.get("userID"))) {
                throw new ApiError(ErrorCodes.NOT_FOUND, "No such order");
            }
            order.put(step, status);
            order.put(step + "Message", c.str("message", ""));
        }
        return Json.obj();
    }

    /** {} -> CustomerBean {kefuWyID}. */
    static Object kefuWyId(Call c) throws ApiError {
        c.user();
        Object setting = c.state.settings.get("kefuWyID");
        String account = setting == null ? DEFAULT_KEFU_ACCOUNT : setting.toString();
        // The service's IM account has a profile in the IM, as every account the server hands out.
        NimStandIn.putUser(account, "Customer service", "", GenderEnum.UNKNOWN, null, "{}");
        return Json.obj("kefuWyID", account);
    }

    /** {} -> ChargeBean {walletCoinCountRemain, productList}: the caller's coins and the products. */
    static Object coinList(Call c) throws ApiError {
        Account me = c.user();
        List<Object> products = new ArrayList<>();
        for (Object[] p : COIN_PRODUCTS) {
            products.add(Json.obj("productId", p[0], "priceAmount", p[1], "coinCount", p[2], "priceUnit", "USD",
                    "originalPriceAmount", 0f, "actPrice", 0, "actCount", 0));
        }
        return Json.obj("walletCoinCountRemain", me.coins, "productList", products,
                "rechargeFailedInfo", rechargeFailedInfo(c.state, me));
    }

    /** Roses given for answering the failed-recharge questionnaire. */
    static final int QUESTIONNAIRE_COINS = 10;
    static final String QUESTION = "Why did your recharge fail?";
    static final List<String> ANSWERS = java.util.Arrays.asList("I have no Google Play payment method",
            "The payment was declined", "The price is too high", "Another reason");

    /**
     * What the app shows when a Play payment fails (RechargeFailedInfo): the questionnaire
     * (alertType 2) until the user has answered it, then the plain failure tip (alertType 1).
     */
    static Object rechargeFailedInfo(State s, Account me) {
        boolean answered = false;
        synchronized (s.mine.questionnaires) {
            for (Map<String, Object> q : s.mine.questionnaires) {
                answered |= Integer.valueOf(me.id).equals(q.get("userID"));
            }
        }
        return Json.obj("alertType", answered ? 1 : 2, "coin", QUESTIONNAIRE_COINS, "question", QUESTION,
                "answerList", ANSWERS);
    }

    /** {} -> VipInfoBean {productList}. */
    static Object vipDetail(Call c) throws ApiError {
        c.user();
        List<Object> products = new ArrayList<>();
        for (Object[] p : VIP_PRODUCTS) {
            int price = (Integer) p[3];
            int days = (Integer) p[4];
            products.add(Json.obj("type", p[0], "productID", p[1], "description", p[2], "price", price,
                    "oneDayPrice", price / days, "count", days, "actPrice", price));
        }
        return Json.obj("productList", products);
    }

    /** {productId} -> ProductInfoBean {productId, serverOrderId, serverOrderNO}: a new unpaid order. */
    static Object placeGooglePlayOrder(Call c) throws ApiError {
        Account me = c.user();
        String productId = c.required("productId", "productId");
        Object[] product = null;
        for (Object[] p : COIN_PRODUCTS) {
            if (p[0].equals(productId)) product = p;
        }
        if (product == null) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "No such product");
        }
        synchronized (c.state.coinOrders) {
            int id = c.state.coinOrders.size() + 1;
            String orderNo = "GP" + c.state.now() + id;
            c.state.coinOrders.put(String.valueOf(id), Json.obj("userID", me.id, "productId", productId,
                    "coinCount", product[2], "orderNO", orderNo, "paid", false));
            return Json.obj("productId", productId, "serverOrderId", String.valueOf(id), "serverOrderNO", orderNo);
        }
    }

    /**
     * {productId, purchaseToken} -> refused: without Play's billing service no purchase token can
     * be verified, so the caller's order for the product stays unpaid and no coins are added.
     */
    static Object confirmGooglePlay(Call c) throws ApiError {
        Account me = c.user();
        String productId = c.required("productId", "productId");
        c.required("purchaseToken", "purchaseToken");
        boolean ordered = false;
        synchronized (c.state.coinOrders) {
            for (Map<String, Object> order : c.state.coinOrders.values()) {
                if (Integer.valueOf(me.id).equals(order.get("userID")) && productId.equals(order.get("productId"))) {
                    ordered = true;
                }
            }
        }
        if (!ordered) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "No such order");
        }
        throw new ApiError(ErrorCodes.CHECK_FAILED, "The purchase could not be verified");
    }

    // ---------------------------------------------------------------------------------------
    // The rest of the Mine tab.

    static final int PAGE_SIZE = 20;
    /** Coins worth one unit of money in the earnings screens. */
    static final int COINS_PER_DOLLAR = 10;
    /** Smallest withdrawal, in coins of earnings. */
    static final long MIN_WITHDRAW = 100;
    /** Days a bought decoration lasts. */
    static final int DECORATION_DAYS = 30;
    /** Black member (VIP) by roses: price in coins and days. */
    static final int BLACK_MEMBER_PRICE = 1000;
    static final int BLACK_MEMBER_DAYS = 30;
    static final long DAY = 24L * 60 * 60 * 1000;

    /** Rose prices a user may charge: type -> {title, options {id, price}}. */
    static final Object[][] ROSE_PRICE_TYPES = {
            {1, "Message price", new int[][]{{1, 0}, {2, 1}, {3, 2}, {4, 5}}},
            {2, "Video chat price (per minute)", new int[][]{{5, 10}, {6, 20}, {7, 50}, {8, 100}}}};

    /** The wines of the cabinet, paid with WeChat or Alipay: product id, name, price in cents. */
    static final Object[][] WINES = {{"wine_beer", "Beer", 100}, {"wine_red", "Red wine", 1000}, {"wine_champagne", "Champagne", 5000}};

    /** What the Mine tab keeps per user (State.mine). */
    static final class Data {
        /** userId -> rose price type -> chosen option id. */
        final Map<Integer, Map<Integer, Integer>> rosePrices = new HashMap<>();
        /** userId -> feedback, oldest first: {id, content, type, imageList, videoInfo, postTime}. */
        final Map<Integer, List<Map<String, Object>>> feedback = new HashMap<>();
        int nextFeedbackId = 1;
        /** userId -> decoration id -> when it runs out (epoch ms). */
        final Map<Integer, Map<Integer, Long>> ownedDecorations = new HashMap<>();
        /** userId -> decoration type -> the decoration in use. */
        final Map<Integer, Map<Integer, Integer>> decorated = new HashMap<>();
        /** userId -> withdrawal account {accountID, accountAddress, name}. */
        final Map<Integer, Map<String, Object>> withdrawAccounts = new HashMap<>();
        /** userId -> earnings records, oldest first: {type, roseCount, detail, postTime, status, money, message}. */
        final Map<Integer, List<Map<String, Object>>> incomeRecords = new HashMap<>();
        /** userId -> coin records, oldest first: {type, detail, postTime, amount, amountText}. */
        final Map<Integer, List<Map<String, Object>>> coinRecords = new HashMap<>();
        /** userId -> wine product id -> bottles. */
        final Map<Integer, Map<String, Integer>> wines = new HashMap<>();
        /** userId -> wine records, oldest first: {type, detail, postTime, wineCount}. */
        final Map<Integer, List<Map<String, Object>>> wineRecords = new HashMap<>();
        /** userId -> table records, oldest first (TableRecordBO). */
        final Map<Integer, List<Map<String, Object>>> tableRecords = new HashMap<>();
        /** userId -> when the black membership runs out (epoch ms). */
        final Map<Integer, Long> blackMemberUntil = new HashMap<>();
        /** WeChat / Alipay orders by id: {userID, payType, productID, paid}. */
        final Map<String, Map<String, Object>> payOrders = new LinkedHashMap<>();
        /** Answers of the failed-recharge questionnaire: {userID, reason, otherReason, time}. */
        final List<Map<String, Object>> questionnaires = new ArrayList<>();
    }

    private static <T> List<T> newestPage(List<T> all, int page, List<T> out) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int i = all.size() - 1 - from; i >= 0 && out.size() < PAGE_SIZE; i--) {
            out.add(all.get(i));
        }
        return out;
    }

    private static boolean isEnd(int total, int page) {
        return Math.max(page, 1) * PAGE_SIZE >= total;
    }

    private static String money(long coins) {
        return String.format(java.util.Locale.US, "%.2f", coins / (double) COINS_PER_DOLLAR);
    }

    /** Writes one record of the caller's coins (wallet/recharge-record): type 1 in, 2 out. */
    static void coinRecord(State s, Account a, int type, String detail, long amount) {
        s.mine.coinRecords.computeIfAbsent(a.id, k -> new ArrayList<>()).add(Json.obj(
                "type", type, "detail", detail, "postTime", s.now(), "amount", amount,
                "amountText", String.valueOf(amount)));
    }

    private static void spend(State s, Account a, long price, String detail) throws ApiError {
        if (a.coins < price) {
            throw new ApiError(ErrorCodes.BALANCE_SHORT, "Not enough roses, please recharge");
        }
        a.coins -= price;
        coinRecord(s, a, 2, detail, price);
    }

    /** {} -> RoseSettingBean {roseCount, roseSettingList [{type, title, rosePriceList [RosePriceTextBO]}]}. */
    static Object roseChooseList(Call c) throws ApiError {
        Account me = c.user();
        Map<Integer, Integer> chosen = c.state.mine.rosePrices.getOrDefault(me.id, new HashMap<>());
        List<Object> types = new ArrayList<>();
        for (Object[] t : ROSE_PRICE_TYPES) {
            int type = (Integer) t[0];
            int[][] options = (int[][]) t[2];
            int selected = chosen.getOrDefault(type, options[0][0]);
            List<Object> prices = new ArrayList<>();
            for (int[] o : options) {
                prices.add(Json.obj("id", o[0], "price", String.valueOf(o[1]),
                        "content", o[1] + " roses", "canChoose", true, "intPrice", o[1], "isSelected", o[0] == selected));
            }
            types.add(Json.obj("type", type, "title", t[1], "rosePriceList", prices));
        }
        return Json.obj("roseCount", me.earnings, "roseSettingList", types);
    }

    /** {type, id} -> {}: the option id of that price type is now the caller's price. */
    static Object roseConfigChange(Call c) throws ApiError {
        Account me = c.user();
        int type = c.requiredInt("type", "type");
        int id = c.requiredInt("id", "id");
        for (Object[] t : ROSE_PRICE_TYPES) {
            if ((Integer) t[0] == type) {
                for (int[] o : (int[][]) t[2]) {
                    if (o[0] == id) {
                        c.state.mine.rosePrices.computeIfAbsent(me.id, k -> new HashMap<>()).put(type, id);
                        if (type == 2) {
                            me.videoDatingPrice = o[1];
                        }
                        return Json.obj();
                    }
                }
            }
        }
        throw new ApiError(ErrorCodes.PARAM_INVALID, "No such price");
    }

    /** {content, imageIDList?, videoID?} -> {}: stored as the caller's feedback. */
    static Object userFeedback(Call c) throws ApiError {
        Account me = c.user();
        String content = c.required("content", "The feedback");
        List<Object> images = new ArrayList<>();
        for (Long id : c.ids("imageIDList")) {
            StoredFile f = c.state.file(id);
            if (f == null) {
                throw new ApiError(ErrorCodes.FILE_NOT_FOUND, "An image was not uploaded");
            }
            images.add(Json.obj("id", f.id, "width", f.width, "height", f.height, "url", f.url));
        }
        Object video = null;
        Long videoId = c.longOrNull("videoID");
        if (videoId != null) {
            StoredFile f = c.state.file(videoId);
            if (f == null) {
                throw new ApiError(ErrorCodes.FILE_NOT_FOUND, "The video was not uploaded");
            }
            video = Json.obj("id", f.id, "time", f.videoTimeLen, "coverID", f.videoCoverId, "coverUrl", "", "videoUrl", f.url);
        }
        // Item types of the feedback list: 1 text and images, 3 with a video (2 is a reply).
        c.state.mine.feedback.computeIfAbsent(me.id, k -> new ArrayList<>()).add(Json.obj(
                "id", c.state.mine.nextFeedbackId++, "content", content, "type", video == null ? 1 : 3,
                "imageList", images, "videoInfo", video, "postTime", c.state.now()));
        return Json.obj();
    }

    /** {pageNum} -> FeedbackBean {list, pageNum, isEnd}: the caller's feedback, newest first. */
    static Object feedbackList(Call c) throws ApiError {
        Account me = c.user();
        int page = Math.max(1, c.integer("pageNum", 1));
        List<Map<String, Object>> all = c.state.mine.feedback.getOrDefault(me.id, new ArrayList<>());
        return Json.obj("list", newestPage(all, page, new ArrayList<>()), "pageNum", page, "isEnd", isEnd(all.size(), page));
    }

    /** {} -> KefuHouseKeeperBean {kefuHousekeeper}: the WeChat id of the housekeeper (settings.kefuHousekeeper). */
    static Object exclusiveHousekeeper(Call c) throws ApiError {
        c.user();
        Object id = c.state.settings.get("kefuHousekeeper");
        if (id == null) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "No housekeeper is on duty");
        }
        return Json.obj("kefuHousekeeper", id.toString());
    }

    /** {} -> RoseCountBean {incomeNum: earnings, rechargeNum: coins}. */
    static Object flowerCount(Call c) throws ApiError {
        Account me = c.user();
        return Json.obj("incomeNum", me.earnings, "rechargeNum", me.coins);
    }

    private static Map<String, Object> decorationBO(State s, Account me, Map<String, Object> d) {
        int id = (Integer) d.get("id");
        int type = (Integer) d.get("type");
        Long until = s.mine.ownedDecorations.getOrDefault(me.id, new HashMap<>()).get(id);
        boolean have = until != null && until > s.now();
        boolean inUse = have && Integer.valueOf(id).equals(s.mine.decorated.getOrDefault(me.id, new HashMap<>()).get(type));
        long left = have ? (until - s.now() + DAY - 1) / DAY : 0;
        return Json.obj("decorationID", id, "decorationUrl", d.get("url"), "backgroundInfo", Json.list(d.get("url")),
                "decorationGif", "", "name", d.get("name"), "type", type, "price", d.get("price"),
                "isHave", have, "isDecorated", inUse, "days", DECORATION_DAYS, "overdays", (int) left, "isForever", false);
    }

    /** {type} -> PersonalDecorationBean {decorationList: all of that type, haveList: those the caller owns}. */
    static Object decorationList(Call c) throws ApiError {
        Account me = c.user();
        int type = c.requiredInt("type", "type");
        List<Object> all = new ArrayList<>();
        List<Object> have = new ArrayList<>();
        for (Map<String, Object> d : c.state.decorations.values()) {
            if (Integer.valueOf(type).equals(d.get("type"))) {
                Map<String, Object> bo = decorationBO(c.state, me, d);
                all.add(bo);
                if (Boolean.TRUE.equals(bo.get("isHave"))) {
                    have.add(bo);
                }
            }
        }
        return Json.obj("decorationList", all, "haveList", have);
    }

    private static Map<String, Object> decoration(Call c) throws ApiError {
        Map<String, Object> d = c.state.decorations.get(c.requiredInt("decorationID", "decorationID"));
        if (d == null) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "No such decoration");
        }
        return d;
    }

    /** {decorationID} -> {}: paid in coins, owned for DECORATION_DAYS more days and put on. */
    static Object decorationBuy(Call c) throws ApiError {
        Account me = c.user();
        Map<String, Object> d = decoration(c);
        int id = (Integer) d.get("id");
        spend(c.state, me, ((Number) d.get("price")).longValue(), "Bought " + d.get("name"));
        Map<Integer, Long> owned = c.state.mine.ownedDecorations.computeIfAbsent(me.id, k -> new HashMap<>());
        long from = Math.max(c.state.now(), owned.getOrDefault(id, 0L));
        owned.put(id, from + DECORATION_DAYS * DAY);
        c.state.mine.decorated.computeIfAbsent(me.id, k -> new HashMap<>()).put((Integer) d.get("type"), id);
        return Json.obj();
    }

    /** {decorationID, operate: 1 put on, 0 take off} -> {}; only an owned decoration can be put on. */
    static Object decorationChoose(Call c) throws ApiError {
        Account me = c.user();
        Map<String, Object> d = decoration(c);
        int id = (Integer) d.get("id");
        int type = (Integer) d.get("type");
        int operate = c.requiredInt("operate", "operate");
        Map<Integer, Integer> inUse = c.state.mine.decorated.computeIfAbsent(me.id, k -> new HashMap<>());
        if (operate == 1) {
            Long until = c.state.mine.ownedDecorations.getOrDefault(me.id, new HashMap<>()).get(id);
            if (until == null || until <= c.state.now()) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "Buy this decoration first");
            }
            inUse.put(type, id);
        } else if (Integer.valueOf(id).equals(inUse.get(type))) {
            inUse.remove(type);
        }
        return Json.obj();
    }

    /**
     * {page} -> EarnDataBen {incomeNum, incomeMoney, canWithDraw, isSign, incomeList, isEnd}: the
     * gifts the caller received (type 1) and their withdrawals (type 2), newest first.
     */
    static Object incomeRecord(Call c) throws ApiError {
        Account me = c.user();
        int page = Math.max(1, c.integer("page", 1));
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (c.state.giftRecords) {
            for (Map<String, Object> r : c.state.giftRecords) {
                if (Integer.valueOf(me.id).equals(r.get("receiveUserID"))) {
                    long roses = ((Number) r.get("roseCount")).longValue();
                    all.add(Json.obj("type", 1, "roseCount", String.valueOf(roses),
                            "detail", r.get("giftName") + " from " + r.get("nickname"),
                            "postTime", r.get("time") instanceof Number ? r.get("time") : 0L,
                            "status", "", "money", money(roses), "message", null));
                }
            }
        }
        all.addAll(c.state.mine.incomeRecords.getOrDefault(me.id, new ArrayList<>()));
        all.sort((a, b) -> Long.compare(time(a), time(b)));
        return Json.obj("incomeNum", me.earnings, "incomeMoney", money(me.earnings),
                "canWithDraw", me.earnings >= MIN_WITHDRAW, "isSign", 0,
                "incomeList", newestPage(all, page, new ArrayList<>()), "isEnd", isEnd(all.size(), page));
    }

    private static long time(Map<String, Object> record) {
        Object t = record.get("postTime");
        return t instanceof Number ? ((Number) t).longValue() : 0;
    }

    private static Map<String, Object> withdrawBean(State s, Account me) {
        Map<String, Object> account = s.mine.withdrawAccounts.get(me.id);
        boolean first = true;
        for (Map<String, Object> r : s.mine.incomeRecords.getOrDefault(me.id, new ArrayList<>())) {
            if (Integer.valueOf(2).equals(r.get("type"))) {
                first = false;
            }
        }
        return Json.obj("accountAddress", account == null ? "" : account.get("accountAddress"),
                "name", account == null ? "" : account.get("name"),
                "accountID", account == null ? "" : account.get("accountID"),
                "minAmount", MIN_WITHDRAW, "maxAmount", me.earnings, "incomeMoney", me.earnings,
                "withdrawLimit", me.earnings < MIN_WITHDRAW, "isFirst", first);
    }

    /** {} -> WithdrawBean: the caller's withdrawal account (empty fields when none) and limits. */
    static Object walletAccount(Call c) throws ApiError {
        return withdrawBean(c.state, c.user());
    }

    /** {accountAddress, name} -> WithdrawBean: the account withdrawals are paid to. */
    static Object addAccount(Call c) throws ApiError {
        Account me = c.user();
        String address = c.required("accountAddress", "The account");
        String name = c.required("name", "The name");
        c.state.mine.withdrawAccounts.put(me.id, Json.obj("accountID", "A" + me.id, "accountAddress", address, "name", name));
        return withdrawBean(c.state, me);
    }

    /** {accountID, amount} -> {}: takes the amount from the earnings; the withdrawal waits for review (status 0). */
    static Object applyWithdraw(Call c) throws ApiError {
        Account me = c.user();
        Map<String, Object> account = c.state.mine.withdrawAccounts.get(me.id);
        if (account == null || !account.get("accountID").equals(c.str("accountID"))) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "Add a withdrawal account first");
        }
        long amount = c.lng("amount", 0);
        if (amount < MIN_WITHDRAW) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "The smallest withdrawal is " + MIN_WITHDRAW);
        }
        if (amount > me.earnings) {
            throw new ApiError(ErrorCodes.BALANCE_SHORT, "The amount is more than your earnings");
        }
        me.earnings -= amount;
        c.state.mine.incomeRecords.computeIfAbsent(me.id, k -> new ArrayList<>()).add(Json.obj(
                "type", 2, "roseCount", String.valueOf(amount), "detail", "Withdrawal to " + account.get("accountAddress"),
                "postTime", c.state.now(), "status", "0", "money", money(amount), "message", null));
        return Json.obj();
    }

    /** {} -> CabinetBean {myWineAmount: bottles, wineList [WineBO]}: the wines on sale and how many the caller has. */
    static Object myWineCabinet(Call c) throws ApiError {
        Account me = c.user();
        Map<String, Integer> mine = c.state.mine.wines.getOrDefault(me.id, new HashMap<>());
        List<Object> list = new ArrayList<>();
        float total = 0;
        for (Object[] w : WINES) {
            int num = mine.getOrDefault((String) w[0], 0);
            total += num;
            list.add(Json.obj("num", num, "name", w[1], "amount", w[2], "imageUrl", "", "productID", w[0]));
        }
        return Json.obj("myWineAmount", total, "wineList", list);
    }

    /** {pageNum | page} -> BeerRecordBean {myWineDetailsList, isEnd}, newest first. */
    static Object wineRecords(Call c) throws ApiError {
        Account me = c.user();
        int page = Math.max(1, c.integer("pageNum", c.integer("page", 1)));
        List<Map<String, Object>> all = c.state.mine.wineRecords.getOrDefault(me.id, new ArrayList<>());
        return Json.obj("myWineDetailsList", newestPage(all, page, new ArrayList<>()), "isEnd", isEnd(all.size(), page));
    }

    /** {page | pageNum, type: 0 all, 1 in, 2 out} -> ChargeRecordBean {rechargeList, isEnd}, newest first. */
    static Object rechargeRecord(Call c) throws ApiError {
        Account me = c.user();
        int page = Math.max(1, c.integer("page", c.integer("pageNum", 1)));
        int type = c.integer("type", 0);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> r : c.state.mine.coinRecords.getOrDefault(me.id, new ArrayList<>())) {
            if (type == 0 || Integer.valueOf(type).equals(r.get("type"))) {
                all.add(r);
            }
        }
        return Json.obj("rechargeList", newestPage(all, page, new ArrayList<>()), "isEnd", isEnd(all.size(), page));
    }

    /** {pageNum} -> TableRecordBean {list, isEnd, pageNum}: the caller's table records, newest first. */
    static Object tableRecords(Call c) throws ApiError {
        Account me = c.user();
        int page = Math.max(1, c.integer("pageNum", 1));
        List<Map<String, Object>> all = c.state.mine.tableRecords.getOrDefault(me.id, new ArrayList<>());
        return Json.obj("list", newestPage(all, page, new ArrayList<>()), "isEnd", isEnd(all.size(), page), "pageNum", page);
    }

    private static Map<String, Object> wechatAccount(State s) {
        Object id = s.settings.get("kefuHousekeeper");
        return Json.obj("avatar", "", "nickname", "Housekeeper", "account", id == null ? "" : id.toString());
    }

    static String expireTime(State s, Account me) {
        Long until = s.mine.blackMemberUntil.get(me.id);
        if (until == null || until <= s.now()) {
            return "";
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        return format.format(new java.util.Date(until));
    }

    /** {} -> BlackMemberUserBean {userInfo, blackMemberInfo {expireTime, wechatAccount}, walletInfo {myRose}, wechatAccount}. */
    static Object blackMemberInfo(Call c) throws ApiError {
        Account me = c.user();
        Map<String, Object> wechat = wechatAccount(c.state);
        return Json.obj(
                "userInfo", Json.obj("userID", me.id, "nickname", me.nickname, "avatar", me.avatarUrl,
                        "gender", me.gender, "age", me.age(c.state.now())),
                "blackMemberInfo", Json.obj("expireTime", expireTime(c.state, me), "wechatAccount", wechat),
                "walletInfo", Json.obj("myRose", me.coins),
                "wechatAccount", wechat);
    }

    private static void extendBlackMember(State s, Account me) {
        long from = Math.max(s.now(), s.mine.blackMemberUntil.getOrDefault(me.id, 0L));
        s.mine.blackMemberUntil.put(me.id, from + BLACK_MEMBER_DAYS * DAY);
    }

    /** {} -> BuyByRoseBean {expireTime, wechatAccount}: BLACK_MEMBER_PRICE coins for BLACK_MEMBER_DAYS days. */
    static Object buyBlackMemberByRose(Call c) throws ApiError {
        Account me = c.user();
        spend(c.state, me, BLACK_MEMBER_PRICE, "Black member");
        extendBlackMember(c.state, me);
        return Json.obj("expireTime", expireTime(c.state, me), "wechatAccount", wechatAccount(c.state));
    }

    /** {payType: wechat | alipay, productID} -> AliPayOrderBean {orderID, appOrderNO, payToolData {data}}: an unpaid order. */
    static Object placeOrder(Call c) throws ApiError {
        Account me = c.user();
        String payType = c.required("payType", "payType");
        String productId = c.required("productID", "productID");
        if (!payType.equals("wechat") && !payType.equals("alipay")) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "No such way to pay");
        }
        String orderId = "PO" + (c.state.mine.payOrders.size() + 1);
        c.state.mine.payOrders.put(orderId, Json.obj("userID", me.id, "payType", payType, "productID", productId, "paid", false));
        return Json.obj("orderID", orderId, "appOrderNO", orderId, "payToolData", Json.obj("data", ""));
    }

    /** The caller's order, refused while unpaid: no WeChat or Alipay service stands behind this server. */
    private static Map<String, Object> paidOrder(Call c, Account me) throws ApiError {
        Map<String, Object> order = c.state.mine.payOrders.get(c.required("orderID", "orderID"));
        if (order == null || !Integer.valueOf(me.id).equals(order.get("userID"))) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "No such order");
        }
        if ("used".equals(order.get("paid"))) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "The order has already been used");
        }
        if (!Boolean.TRUE.equals(order.get("paid"))) {
            throw new ApiError(ErrorCodes.CHECK_FAILED, "The order has not been paid");
        }
        return order;
    }

    /** {orderID} -> JoinBlackMemberSuccessBean {expireTime, wechatAccount}, once the order is paid. */
    static Object buyBlackMember(Call c) throws ApiError {
        Account me = c.user();
        paidOrder(c, me);
        extendBlackMember(c.state, me);
        return Json.obj("expireTime", expireTime(c.state, me), "wechatAccount", wechatAccount(c.state));
    }

    /** {orderID} -> RoseCountBean {incomeNum, rechargeNum}, once the order (for a wine) is paid. */
    static Object recharge(Call c) throws ApiError {
        Account me = c.user();
        Map<String, Object> order = paidOrder(c, me);
        for (Object[] w : WINES) {
            if (w[0].equals(order.get("productID"))) {
                c.state.mine.wines.computeIfAbsent(me.id, k -> new HashMap<>()).merge((String) w[0], 1, Integer::sum);
                c.state.mine.wineRecords.computeIfAbsent(me.id, k -> new ArrayList<>()).add(Json.obj(
                        "type", 1, "detail", "Bought " + w[1], "postTime", c.state.now(), "wineCount", 1));
            }
        }
        order.put("paid", "used");
        return Json.obj("incomeNum", me.earnings, "rechargeNum", me.coins);
    }

    /** {reason (JSON list), otherReason} -> {}: at least one reason; stored once per user. */
    static Object saveQuestionnaire(Call c) throws ApiError {
        Account me = c.user();
        String reason = c.str("reason", "");
        String other = c.str("otherReason", "");
        if ((reason.isEmpty() || reason.equals("[]")) && other.trim().isEmpty()) {
            throw new ApiError(ErrorCodes.PARAM_MISSING, "Choose a reason");
        }
        for (Map<String, Object> q : c.state.mine.questionnaires) {
            if (Integer.valueOf(me.id).equals(q.get("userID"))) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "You have already answered");
            }
        }
        c.state.mine.questionnaires.add(Json.obj("userID", me.id, "reason", reason, "otherReason", other, "time", c.state.now()));
        me.coins += QUESTIONNAIRE_COINS;
        coinRecord(c.state, me, 1, "Questionnaire reward", QUESTIONNAIRE_COINS);
        return Json.obj();
    }
}
