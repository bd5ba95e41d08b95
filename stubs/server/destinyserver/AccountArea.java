// Stand-in for the app's REST server (written from the app's calls): closing one's own account
// (com.sellelin.destiny.module.web.api.AccountCancelApi, from the H5 cancel-account page). The
// check answers the two warnings CommonWebViewActivity lets the user confirm (159 roses left,
// 161 income not withdrawn); closing ends the session, and the account can't log in again.
package destinyserver;

import java.util.ArrayList;
import java.util.List;

final class AccountArea {
    private AccountArea() {}

    /** Roses left on the account: they are lost with it. */
    static final int CANCEL_ROSES_LEFT = 159;
    /** Income not yet withdrawn: it is lost with the account. */
    static final int CANCEL_INCOME_LEFT = 161;

    static void register(DestinyServer server) {
        server.on("system-info/check-cancel", AccountArea::checkCancel);
        server.on("user-account/cancel", AccountArea::cancel);
    }

    /** (no body), logged in -> {} when nothing is lost by closing the account. */
    static Object checkCancel(Call c) throws ApiError {
        Account me = c.user();
        if (me.coins > 0) {
            throw new ApiError(CANCEL_ROSES_LEFT, "You still have " + me.coins
                    + " roses; they will be lost when the account is closed. Close it anyway?");
        }
        if (me.earnings > 0) {
            throw new ApiError(CANCEL_INCOME_LEFT, "You have income that has not been withdrawn; it will be lost"
                    + " when the account is closed. Close it anyway?");
        }
        return Json.obj();
    }

    /**
     * (no body), logged in -> LogoutBean {accountTypeList}: the third-party logins (5 Facebook,
     * 6 Google) the account had, which the app signs out of.
     */
    static Object cancel(Call c) throws ApiError {
        Account me = c.user();
        List<Integer> types = new ArrayList<>();
        for (String ref : me.thirdLogins) {
            int type = Integer.parseInt(ref.substring(0, ref.indexOf(':')));
            if (!types.contains(type)) {
                types.add(type);
            }
        }
        me.banned = true;
        c.state.endSession(me);
        return Json.obj("accountTypeList", types);
    }
}
