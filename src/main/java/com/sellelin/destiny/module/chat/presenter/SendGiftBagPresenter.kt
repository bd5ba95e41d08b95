/*
 * Loads the gift bag list and sends a chosen gift bag to a target user, reporting each outcome to
 * the attached activity. A failed list load shows the base handler's toast and then closes the
 * screen. Sending posts giftBagID and targetUserID. On success the view gets the response together
 * with the caller's day value. On error the view is told the code and message before the base
 * toast.
 */
package com.sellelin.destiny.module.chat.presenter

import android.annotation.SuppressLint
import app.ext.requestBaseData
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.SendGiftBagActivity
import com.sellelin.destiny.module.chat.api.ChatApi

class SendGiftBagPresenter : ApiPresenter<SendGiftBagActivity>() {
    /**
     * 加载礼包列表
     */
    fun loadGiftDetail() {
        requestBaseData({
            val call = ApiClient.createService(ChatApi::class.java)
            call.getAllGiftBox(ApiClient.buildRequestBody())
        }, {
            it ?: return@requestBaseData
            view?.updateGiftBoxes(it)
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, errorMsg: String?, result: Any?) {
                super.showErrorToast(code, errorMsg, result)
                // Every list-load error closes the screen after the base handler's toast.
                view?.close()
            }
        })
    }

    /**
     * 发送礼物
     */
    @SuppressLint("MissingPermission")
    fun sendGiftBox(giftBagID: String, targetUserID: String, day: Int) {
        // When NetworkUtils.isConnected() is false, the not-net tip is shown and no request is made.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_tips_not_net))
            return
        }
        // day is not sent to the server; it is only passed to view.sendGift on success.
        val map = hashMapOf<String, Any>().apply {
            put("giftBagID", giftBagID)
            put("targetUserID", targetUserID)
        }
        requestBaseData({
            val call = ApiClient.createService(ChatApi::class.java)
            call.sendGiftBox(ApiClient.buildRequestBody(map))
        }, {
            // Unlike loadGiftDetail, the result is forwarded without a null check.
            view?.sendGift(targetUserID, giftBagID, it, day)
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, errorMsg: String?, result: Any?) {
                // A missing message reaches the view as an empty string, so onEvent always gets a
                // non-null value.
                view?.onEvent(code, errorMsg ?: "")
                super.showErrorToast(code, errorMsg, result)
            }
        })
    }
}
