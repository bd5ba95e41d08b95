/*
 * Completion callback for sending an IM message that posts the message on the event bus and, on
 * success, records analytics and runs the optional success action after a short delay on the main
 * thread.
 */
package com.sellelin.destiny.module.chat.presenter

import app.analytics.event.SocialEvents
import app.helper.UserRepository
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.utils.MainThread
import com.netease.nimlib.sdk.msg.model.IMMessage

internal class SendMessageSuccessCallback(
    private val message: IMMessage,
    private val success: (() -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // Posted before the result check, so listeners also see failed sends.
        BusUtils.post("EVENT_SEND_MGS_SUCCESS", message)
        if (result) {
            SocialEvents.INSTANCE.sendIm(UserRepository.getInstance().removeKeyPrefix(message.sessionId))
            MainThread.postDelayed({ success?.invoke() }, 100)
        }
    }
}
