/*
 * Turns an untyped result into a yes/no follow flag for onSuccess.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import com.sellelin.destiny.module.room.bean.FollowStatusBean

class FollowStatusCallback2(
    private val onSuccess: (Boolean) -> Unit
) : (Any?) -> Unit {
    /**
     * The result is true only when followStatus is 1, so a null result or any other status gives
     * false; a non-null value of another type fails the cast.
     */
    override fun invoke(p1: Any?) = notifyFollowStatus(p1 as FollowStatusBean?)

    private fun notifyFollowStatus(bean: FollowStatusBean?) {
        onSuccess.invoke(
            bean?.followStatus == 1
        )
    }
}
