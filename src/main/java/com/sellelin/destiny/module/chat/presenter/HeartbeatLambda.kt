/*
 * Timer tick action that sends one heartbeat for the stored room through the presenter's request
 * helper, using a fresh params map each time; the paired consumer and error handler ignore both
 * the result and any failure.
 */
package com.sellelin.destiny.module.chat.presenter

import base.http.request
import com.sellelin.destiny.utils.CountdownTimer
import java.util.HashMap

internal class HeartbeatLambda(private val roomId: String, private val chatPresenter: ChatPresenter) : (CountdownTimer) -> Unit {
    override fun invoke(it: CountdownTimer) {
        val params = HashMap<String, Any>()
        params["roomID"] = roomId
        chatPresenter.request(
            HeartbeatCall(params),
            HeartbeatNoOpConsumer(),
            HeartbeatCallback()
        )
    }
}
