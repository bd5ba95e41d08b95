/*
 * Casts the result to a send-wine bean and hands it to the optional callback; a null result is
 * dropped.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import com.sellelin.destiny.module.girlfriend.bean.SendWineBean

internal class SendWineSuccessCallback(
    private val onSuccess: ((SendWineBean) -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val bean = o as SendWineBean? ?: return
        onSuccess?.invoke(bean)
    }
}
