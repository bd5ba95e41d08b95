/*
 * The argument is ignored; every call records the same trace span, whose text states result =
 * true.
 */
package com.sellelin.destiny.module.chat.presenter

import app.helper.TraceHelper

/**
 * 记录发送消息的结果。
 */
internal object LogSendMessageResultAction : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        TraceHelper.startSpan("send_message_result", false, "live/send-message result = true")
    }

}
