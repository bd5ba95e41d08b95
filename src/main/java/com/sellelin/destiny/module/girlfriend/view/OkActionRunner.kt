/*
 * Wraps an action as a function object, running it on each invocation.
 */
package com.sellelin.destiny.module.girlfriend.view

internal class OkActionRunner(private val onOkAction: () -> Unit) : () -> Unit {

    fun invokeOkAction() = onOkAction()

    override fun invoke() = invokeOkAction()
}
