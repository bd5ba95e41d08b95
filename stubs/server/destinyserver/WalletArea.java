// Stand-in for the app's REST server (written from the app's calls): the wallet area: the caller's
// coin balance (wallet/wallet-coin). Other wallet, trade and gift calls come with their parts.
package destinyserver;

final class WalletArea {
    private WalletArea() {}

    /** New accounts get no coins; tests give them some with DestinyServer.setCoins. */
    static void register(DestinyServer server) {
        server.on("wallet/wallet-coin", WalletArea::walletCoin);
    }

    /** {} -> MyCoinBean {myCoin, initRose}: the caller's coins. */
    static Object walletCoin(Call c) throws ApiError {
        Account me = c.user();
        return Json.obj("myCoin", me.coins, "initRose", me.profileInt("initRose"));
    }
}
