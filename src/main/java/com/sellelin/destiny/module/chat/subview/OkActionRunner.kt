/*
 * Adapts a nullable OK callback into a no-argument function.
 */
package com.sellelin.destiny.module.chat.subview

/**
 * Runs the optional OK action.
 */
private class OkActionRunner(
    private val okAction: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        runOkAction()
    }

    fun runOkAction() {
        // A null callback is skipped.
        okAction?.invoke()
    }
}
