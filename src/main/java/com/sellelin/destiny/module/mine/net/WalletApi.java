package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.ADCount;
import com.sellelin.destiny.module.mine.bean.EarnDataBen;
import com.sellelin.destiny.module.mine.bean.LineRecordBean;
import com.sellelin.destiny.module.mine.bean.WithdrawBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

public interface WalletApi {
    @o("wallet/wallet-account")
    Object getWalletAccount(@a_2 f0 body, Continuation<? super BaseResponseBean<WithdrawBean>> continuation);

    /**
     * Adding an account replies with the same WithdrawBean shape as getWalletAccount.
     */
    @o("wallet/add-account")
    Object addAccount(@a_2 f0 body, Continuation<? super BaseResponseBean<WithdrawBean>> continuation);

    @o("wallet/income-record")
    Object getIncomeRecord(@a_2 f0 body, Continuation<? super BaseResponseBean<EarnDataBen>> continuation);

    @o("wallet/apply-withdraw")
    Object applyWithdraw(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    /**
     * This method calls rtc-room/online-list and returns LineRecordBean. WalletApi does not extend
     * RecordListService, so this is unrelated to that getRecordList.
     */
    @o("rtc-room/online-list")
    Object getRecordList(@a_2 f0 body, Continuation<? super BaseResponseBean<LineRecordBean>> continuation);

    @o("wallet/check-earn-coin")
    Object checkEarnCoin(@a_2 f0 body, Continuation<? super BaseResponseBean<ADCount>> continuation);
}
