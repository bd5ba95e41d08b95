/*
 * Callback contract that a withdraw presenter uses to push loading state, earnings, account and
 * auth results to its screen. All six callbacks have no-op defaults, so an implementation
 * overrides only the ones it needs. The nested holder repeats each no-op as a static method that
 * takes the view as its first argument.
 */
package com.sellelin.destiny.module.mine.presenter;

import com.sellelin.destiny.module.authentication.bean.UserAuthListBean;
import com.sellelin.destiny.module.mine.bean.EarnDataBen;
import com.sellelin.destiny.module.mine.bean.WithdrawBean;
import com.ixveno.baselibrary.common.LoadingView;

public interface WithdrawView extends LoadingView {

    // Empty default implementations of the optional callbacks.
    public static final class WithdrawViewDefaults {
        /**
         * These static no-ops mirror the interface defaults one for one and ignore every argument,
         * including the view.
         */
        public static void onAuthRequired(WithdrawView view) {
        }

        public static void onWithdrawSuccess(WithdrawView view) {
        }

        public static void showAuthStatus(WithdrawView view, UserAuthListBean userAuthListBO) {
        }

        public static void showEarnData(WithdrawView view, EarnDataBen data, boolean isGreen) {
        }

        public static void showWithdrawInfo(WithdrawView view, WithdrawBean data) {
        }

        public static void showWithdrawResult(WithdrawView view, WithdrawBean data) {
        }
    }

    /**
     * Does nothing unless overridden, so a screen that ignores this event can leave it out.
     */
    default void onAuthRequired() {
    }

    default void onWithdrawSuccess() {
    }

    default void showAuthStatus(UserAuthListBean userAuthListBean) {
    }

    /**
     * isGreen is passed through untouched; these defaults give it no meaning.
     */
    default void showEarnData(EarnDataBen earnDataBen, boolean isGreen) {
    }

    default void showWithdrawInfo(WithdrawBean withdrawBean) {
    }

    default void showWithdrawResult(WithdrawBean withdrawBean) {
    }
}
