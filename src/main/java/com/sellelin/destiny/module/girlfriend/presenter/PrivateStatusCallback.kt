/*
 * Turns an untyped RoomPrivateBO result into its integer status for onSuccess.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import com.sellelin.destiny.module.girlfriend.bean.RoomPrivateBO

class PrivateStatusCallback(
    private val onSuccess: (Int) -> Unit
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) = notifyStatus(p1 as RoomPrivateBO?)

    private fun notifyStatus(bo: RoomPrivateBO?) {
        // A null result or a null status both report 0.
        onSuccess.invoke(
            bo?.status ?: 0
        )
    }
}
