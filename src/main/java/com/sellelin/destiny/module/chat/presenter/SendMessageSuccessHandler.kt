/*
 * Send callback that announces the message on the bus, then, only on success, runs the presenter's
 * match, charge-reminder and check-result steps in that order.
 */
package com.sellelin.destiny.module.chat.presenter

import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.module.chat.bean.CheckMessageReturnBean
import com.sellelin.destiny.module.message.bean.MsgChannelBean
import com.netease.nimlib.sdk.msg.model.IMMessage

internal class SendMessageSuccessHandler(
    private val message: IMMessage,
    private val chatPresenter: ChatPresenter,
    private val dbChannel: MsgChannelBean?,
    private val checkResult: CheckMessageReturnBean,
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        // Posted before the success check, so listeners hear about the message even when success
        // is false.
        BusUtils.post("EVENT_SEND_MGS_SUCCESS", message)
        if (!success) return
        // dbChannel may be null here and is passed on unchanged.
        chatPresenter.handleMatchResult(dbChannel)
        chatPresenter.checkChargeReminderOf(message)
        chatPresenter.handleCheckResult(message, checkResult)
    }
}
