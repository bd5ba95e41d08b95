/*
 * Consumer that discards whatever result it receives.
 */
package com.sellelin.destiny.module.chat.presenter

internal class NoOpConsumer : (Any?) -> Unit {
    override fun invoke(p1: Any?) {}
}
