/*
 * Stateless singleton; its behaviour is identical to DiscardAction and DiscardThirdAction.
 */
package com.sellelin.destiny.module.chat.presenter

/**
 * 忽略结果的空回调。
 */
internal object DiscardSecondAction : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
    }
}
