/*
 * Function object whose invocation does nothing, for callers needing a callback.
 */
package com.sellelin.destiny.module.girlfriend.view

internal object NoOpAction : () -> Unit {

    fun doNothing() = Unit

    override fun invoke() = doNothing()
}
