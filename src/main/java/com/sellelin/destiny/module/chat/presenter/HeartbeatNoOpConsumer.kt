/*
 * Success consumer for heartbeats that discards the response.
 */
package com.sellelin.destiny.module.chat.presenter

internal class HeartbeatNoOpConsumer : (Any?) -> Unit {
    override fun invoke(p1: Any?) {}
}
