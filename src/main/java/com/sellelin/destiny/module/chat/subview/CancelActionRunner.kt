/*
 * Adapts a nullable cancel callback into a no-argument function.
 */
package com.sellelin.destiny.module.chat.subview

/**
 * Runs the optional cancel action.
 */
private class CancelActionRunner(
    private val cancelAction: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        runCancelAction()
    }

    fun runCancelAction() {
        // A null callback is skipped, so nothing runs.
        cancelAction?.invoke()
    }
}
