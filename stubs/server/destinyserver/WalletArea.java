// Stand-in for the app's REST server (written from the app's calls): the wallet area: the caller's
// coin balance and a partner's price per minute (wallet/wallet-coin). Other wallet, trade and gift calls come with their parts.
package destinyserver;

final class WalletArea {
    private WalletArea() {}

    /** New accounts get no coins; tests give them some with DestinyServer.setCoins. */
    static void register(DestinyServer server) {
        server.on("wallet/wallet-coin", WalletArea::walletCoin);
    }

    /**
     * {targetUserID?} -> MyCoinBean {myCoin, initRose}: the caller's coins, and what a minute of a
     * video date costs: the named partner's price, else the caller's own.
     */
    static Object walletCoin(Call c) throws ApiError {
        Account me = c.user();
        Account target = c.state.account(c.str("targetUserID"));
        return Json.obj("myCoin", me.coins, "initRose", target != null ? target.videoDatingPrice : me.profileInt("initRose"));
    }
}
