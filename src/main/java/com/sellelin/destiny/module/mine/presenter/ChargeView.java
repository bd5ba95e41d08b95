package com.sellelin.destiny.module.mine.presenter;

import android.app.Activity;

import com.sellelin.destiny.module.mine.bean.ChargeBean;
import com.ixveno.baselibrary.common.LoadingView;

public interface ChargeView extends LoadingView {

    // Empty default implementation of the optional callback.
    public static final class ChargeViewDefaults {
        /**
         * A static no-op that implementations can delegate hideLoading4 to when nothing needs
         * hiding.
         */
        public static void hideLoading4(ChargeView view) {
        }
    }

    /**
     * Called with the recharged amount as an int.
     */
    void chargeSuccess(int amount);

    Activity getActivity();

    void showCoinList(ChargeBean chargeBean);

    void hideLoading4();
}
