/*
 * Drives a one-to-one chat screen with the NIM SDK, using the attached CustomerActivity for
 * accountId, sessionType and chatHelper. Most methods return quietly when the view or one of those
 * values is null. addCustomerMsg inserts a local greeting that looks like it came from the other
 * account, and getChatID fetches an account ID from the server. sendImageMessage builds an image
 * message and hands it to sendMessage. The send callback may append a local tip message based on
 * the time since the previous sent message.
 */
package com.sellelin.destiny.module.mine.presenter

import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.mine.activity.CustomerActivity
import com.sellelin.destiny.module.mine.net.KefuApi
import com.sellelin.destiny.utils.SpamChecker
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import app.core.lib.im.util.MsgUtils
import app.chat.message.util.MessageManager
import app.net.ApiClient
import app.net.ApiPresenter
import core.ktx.net.coroutine.request
import java.io.File

open class CustomerPresenter : ApiPresenter<CustomerActivity>() {

    fun addCustomerMsg(
        content: String = MainApplication.application
            .getString(R.string.str_welcome_to_ask)
    ) {
        val account = view?.accountId ?: return
        val sessionType = view?.sessionType ?: return
        // Direction In, the view's own account as sender and status success make this message
        // render as an already-received incoming message, not as one the user sent.
        val message = MessageBuilder.createTextMessage(account, sessionType, content)
        message.setDirect(MsgDirectionEnum.In)
        message.setFromAccount(account)
        message.setStatus(MsgStatusEnum.success)
        MsgUtils.markLocal(message, false)

        // The message is stored in local history at its own timestamp and never goes through a
        // send call.
        NIMClient.getService(MsgService::class.java)
            .saveMessageToLocalEx(message, false, message.time)

        // addFrontData puts the greeting at the front of the adapter's list, ahead of anything
        // already loaded.
        view?.chatHelper?.getMessageAdapter()?.addFrontData(mutableListOf<IMMessage>(message))
    }

    private fun addTipMsg(
        content: String = MainApplication.application
            .getString(R.string.str_is_coming_soon)
    ) {
        val account = view?.accountId ?: return
        val sessionType = view?.sessionType ?: return
        // Unlike the greeting, the tip is only added to the chat list and is never saved to local
        // history here.
        val message = MessageBuilder.createTipMessage(account, sessionType)
        message.content = content
        message.setStatus(MsgStatusEnum.success)
        view?.chatHelper?.addMessage(message)
    }

    private fun getNetApi() = ApiClient.instance.createService(KefuApi::class.java)

    /**
     * The callback runs only when both the response and its kefuWyID are non-null, so a caller
     * gets no signal when either is missing.
     */
    fun getChatID(callback: (String) -> Unit) {
        request(
            call = {
                getNetApi().getCustomerWyId(ApiClient.instance.buildRequestBody())
            },
            success = {
                if (it != null) {
                    it.kefuWyID?.run {
                        callback(this)
                    }
                }
            }
        )
    }

    /**
     * 发送图片消息
     */
    fun sendImageMessage(account: String, path: String) {

        val file = File(path)
        // A missing file sends nothing and reports nothing; the session type is always P2P,
        // whatever the view's sessionType is.
        if (file.exists()) {
            val message = MessageBuilder.createImageMessage(
                account, SessionTypeEnum.P2P, file, file.name
            )

            SpamChecker.markAntiSpam(message)

            sendMessage(message)

        }
    }

    fun sendMessage(message: IMMessage) {
        MessageManager.attachPushPayload(message)

        MessageManager.sendMessageWithCallback(message, {
            // With no earlier sent message the baseline is the current time, so the difference is
            // normally zero or negative and no tip appears.
            var lastTime: Long = System.currentTimeMillis()
            val result = view?.chatHelper?.findPreviousMessage(message)
            if (result != null && MsgUtils.isMessageSent(result)) {
                lastTime = result.time
            }

            // more than ten minutes since the previous sent message
            if (message.time - lastTime >= 600000L) {
                addTipMsg()
            }
        })

        // The message is added to the list right after the send is started, without waiting for
        // the callback.
        view?.chatHelper?.addMessage(message)
    }

}
