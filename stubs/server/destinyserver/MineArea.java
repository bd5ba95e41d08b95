// Stand-in for the app's REST server (written from the app's calls): the Mine tab's area: the
// customer-service IM account (kefu/wy-id), the Google Play coin list with the caller's balance
// (wallet/android-coin-list), the VIP products (user/my-vip-detail), placing a Google Play coin
// order (trade/android-google-play-place-order-coin) and confirming its purchase
// (trade/android-confirm-google-play-transaction-coin). Purchases are not verified here: there is
// no Play billing service behind this stand-in, so every confirmation is refused and no coins are
// credited.
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MineArea {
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
    }

    /** {} -> CustomerBean {kefuWyID}. */
    static Object kefuWyId(Call c) throws ApiError {
        c.user();
        Object account = c.state.settings.get("kefuWyID");
        return Json.obj("kefuWyID", account == null ? DEFAULT_KEFU_ACCOUNT : account.toString());
    }

    /** {} -> ChargeBean {walletCoinCountRemain, productList}: the caller's coins and the products. */
    static Object coinList(Call c) throws ApiError {
        Account me = c.user();
        List<Object> products = new ArrayList<>();
        for (Object[] p : COIN_PRODUCTS) {
            products.add(Json.obj("productId", p[0], "priceAmount", p[1], "coinCount", p[2], "priceUnit", "USD",
                    "originalPriceAmount", 0f, "actPrice", 0, "actCount", 0));
        }
        return Json.obj("walletCoinCountRemain", me.coins, "productList", products);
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
}
