/*
 * Retrofit suspend endpoints for the wallet: reading and adding withdrawal accounts, income
 * records, withdrawal requests, an online record list and an earned-coin check. Each is a POST
 * taking a caller-built RequestBody, with the reply wrapped in BaseResponseBean.
 */
package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.ADCount;
import com.sellelin.destiny.module.mine.bean.EarnDataBen;
import com.sellelin.destiny.module.mine.bean.LineRecordBean;
import com.sellelin.destiny.module.mine.bean.WithdrawBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WalletApi {
    @POST("wallet/wallet-account")
    Object getWalletAccount(@Body RequestBody body, Continuation<? super BaseResponseBean<WithdrawBean>> continuation);

    /**
     * Returns the same WithdrawBean type as getWalletAccount, so callers can refresh the account
     * display from this reply.
     */
    @POST("wallet/add-account")
    Object addAccount(@Body RequestBody body, Continuation<? super BaseResponseBean<WithdrawBean>> continuation);

    @POST("wallet/income-record")
    Object getIncomeRecord(@Body RequestBody body, Continuation<? super BaseResponseBean<EarnDataBen>> continuation);

    /**
     * The payload is typed as Object, so no withdrawal details come back as a bean.
     */
    @POST("wallet/apply-withdraw")
    Object applyWithdraw(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    /**
     * Its path is under rtc-room, not wallet, even though it sits in this wallet interface.
     */
    @POST("rtc-room/online-list")
    Object getRecordList(@Body RequestBody body, Continuation<? super BaseResponseBean<LineRecordBean>> continuation);

    /**
     * The reply is mapped to ADCount.
     */
    @POST("wallet/check-earn-coin")
    Object checkEarnCoin(@Body RequestBody body, Continuation<? super BaseResponseBean<ADCount>> continuation);
}
