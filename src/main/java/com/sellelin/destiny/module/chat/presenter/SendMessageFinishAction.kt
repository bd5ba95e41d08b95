/*
 * Post-send callback running three presenter steps in fixed order: match result for the channel,
 * charge reminder for the message, then the check result. Unlike SendMessageSuccessHandler it
 * needs a non-null channel and has no success flag.
 */
package com.sellelin.destiny.module.chat.presenter

import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.module.chat.bean.CheckMessageReturnBean
import com.sellelin.destiny.module.message.bean.MsgChannelBean
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * 消息发送完成后的处理；满足条件时发出完成任务事件。
 */
internal class SendMessageFinishAction(
    private val chatPresenter: ChatPresenter,
    private val dbChannel: MsgChannelBean,
    private val message: IMMessage,
    private val checkResult: CheckMessageReturnBean,
) : () -> Unit {

    override fun invoke() {
        chatPresenter.handleMatchResult(dbChannel)
        chatPresenter.checkChargeReminderOf(message)
        chatPresenter.handleCheckResult(message, checkResult)
        // Both must hold: the presenter's feature check and the check result's self-complete flag.
        if (chatPresenter.isFeatureEnabled() && checkResult.isSelfCompleteTask) {
            BusUtils.post("EVENT_FEMALE_COMPLETE_TASK")
        }
    }
}
