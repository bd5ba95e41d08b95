package com.sellelin.destiny.module.girlfriend.view

import com.blankj.utilcode.util.z

/**
 * Stateless singleton, so one instance serves every caller.
 */
internal object DismissFloatingAction : () -> Unit {

    fun dismissFloating() = z.w()

    override fun invoke() = dismissFloating()
}
