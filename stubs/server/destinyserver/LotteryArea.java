// Stand-in for the app's REST server (written from the app's calls): the gift raffle's records
// (LotteryApi wallet/lottery-record). The raffle itself runs in the server's H5 page, which is not
// part of the app; seedDraw keeps a draw as that page leaves it.
package destinyserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LotteryArea {
    private LotteryArea() {}

    static final int PAGE_SIZE = 20;

    static void register(DestinyServer server) {
        server.on("wallet/lottery-record", LotteryArea::lotteryRecord);
    }

    /**
     * Keeps a draw of a user: type 1 a single draw, 2 ten draws; the catalogue gifts won, by id (a
     * gift won twice is named twice). Returns its record id.
     */
    public static String seedDraw(DestinyServer server, int accountId, int type, int... giftIds) {
        State s = server.state();
        synchronized (s) {
            if (s.account(accountId) == null) {
                throw new IllegalArgumentException("No account " + accountId);
            }
            Map<Integer, Map<String, Object>> prizes = new LinkedHashMap<>();
            for (int id : giftIds) {
                Map<String, Object> gift = s.gift(id);
                if (gift == null) {
                    throw new IllegalArgumentException("No gift " + id);
                }
                Map<String, Object> prize = prizes.computeIfAbsent(id, k -> Json.obj("id", id,
                        "name", gift.get("name"), "imageUrl", gift.get("imageUrl"), "num", 0));
                prize.put("num", (Integer) prize.get("num") + 1);
            }
            List<Map<String, Object>> draws = s.lotteryDraws.computeIfAbsent(accountId, k -> new ArrayList<>());
            String recordId = accountId + "-" + (draws.size() + 1);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(s.now()));
            draws.add(Json.obj("type", type, "time", time, "recordID", recordId,
                    "giftList", new ArrayList<>(prizes.values())));
            return recordId;
        }
    }

    /** {pageNum (from 1)} -> LotteryRecordBean {isEnd, pageNum, list: [RecordListBO]}: my draws, newest first. */
    static Object lotteryRecord(Call c) throws ApiError {
        Account me = c.user();
        int pageNum = Math.max(1, c.integer("pageNum", 1));
        List<Map<String, Object>> draws = c.state.lotteryDraws.getOrDefault(me.id, new ArrayList<>());
        List<Map<String, Object>> list = new ArrayList<>();
        int from = (pageNum - 1) * PAGE_SIZE;
        for (int i = draws.size() - 1 - from; i >= 0 && list.size() < PAGE_SIZE; i--) {
            list.add(draws.get(i));
        }
        return Json.obj("isEnd", from + PAGE_SIZE >= draws.size(), "pageNum", pageNum, "list", list);
    }
}
